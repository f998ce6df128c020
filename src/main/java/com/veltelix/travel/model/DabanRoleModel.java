/*
 * Pairs a role name with its description text.
 */
package com.veltelix.travel.model;

public class DabanRoleModel{
	public String roleName;
	public String roleDesc;
}
