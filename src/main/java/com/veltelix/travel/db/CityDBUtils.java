/*
 * Keeps a SQLite table of cities, each row an id, a name and a numeric province id, and answers
 * lookups by province, by id and by name. Every call to getInstance first runs creatCityModel.
 * That method creates the table when it is absent and, when hasCityData finds no rows, fills it
 * from the fixed list in initDate inside one transaction. The three getters each open their own
 * cursor on the database from DatabaseHelper, read columns by position 0, 1 and 2, and close the
 * cursor in a finally block. Only getCityByProvinceID blanks the generic district name; the other
 * two return the stored text unchanged.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.CityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no city data of its own: every getter queries the CityModel table when called, so results
 * reflect the rows present at that moment rather than a copy taken at startup.
 */
public class CityDBUtils {
    /**
     * The one shared instance, created on the first getInstance call and never cleared afterwards.
     */
    private static CityDBUtils mDB;

    /**
     * Hands out the shared instance after running creatCityModel on it, and that happens on every
     * call, not only the first. So each call issues a CREATE TABLE IF NOT EXISTS and a full-table
     * row count. When the table already holds rows, that is all it does; when the table is empty,
     * the whole seed list is inserted before the instance is returned. A SQLException raised while
     * creating or seeding leaves through this method to its caller.
     */
    public static CityDBUtils getInstance() {
        if (mDB == null)
            mDB = new CityDBUtils();
        // Running this even when the instance already existed means a table that has been emptied
        // since the last call is seeded again on the next getInstance call.
        mDB.creatCityModel();
        return mDB;
    }

    /**
     * Private, so getInstance is the only way to get an instance, and that route runs
     * creatCityModel before any lookup can be made through it.
     */
    private CityDBUtils() {
    }

    /**
     * Makes sure the table exists and holds data. The CREATE step does nothing when the table is
     * already there. The seeding step is skipped as soon as at least one row exists, so a table
     * holding only a few rows is left as it is rather than topped up. It is public, so callers may
     * run it again directly; repeating it adds nothing because both steps check first.
     */
    public void creatCityModel() {
        // The handle is fetched fresh from DatabaseHelper here and passed on to initDate, so the
        // CREATE and the seed inserts go through the same handle.
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // The column order, id then cityname then provinceid, is what every getter depends on:
        // they read SELECT * results by index 0, 1 and 2, so adding a column before these or
        // reordering them would shift those indexes. AUTOINCREMENT only affects rows inserted
        // without an id; every seed row supplies its own.
        String sql = "CREATE TABLE IF NOT EXISTS CityModel ( \"id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"cityname\" TEXT, \"provinceid\" INTEGER)";
        db.execSQL(sql);
        // The table must exist before this count runs, because hasCityData selects from it and a
        // query on a missing table throws; that is why the CREATE comes first. hasCityData fetches
        // its own handle rather than using db.
        if (!hasCityData())
            initDate(db);
    }

    /**
     * Returns every row whose provinceid equals the argument, in whatever order SQLite yields
     * them, since the query has no ORDER BY. An id with no rows, such as 0 or a negative number,
     * gives an empty list, never null. Example: provinceID 1 matches ids 1 and 2. That gives two
     * models, the first with an empty name after the substitution below and the second named 县.
     */
    public List<CityModel> getCityByProvinceID(int provinceID) {
        List<CityModel> list = new ArrayList<>();
        // Each getter fetches the database handle itself instead of keeping one in a field, so no
        // connection state is carried between calls.
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // Concatenating an int puts only digits and an optional minus sign into the SQL. For
            // example, provinceID -5 becomes provinceid=-5, which is valid SQL that simply matches
            // nothing.
            cursor = db.rawQuery("SELECT * FROM CityModel WHERE provinceid=" + provinceID, null);
            // On an empty result, moveToFirst leaves the cursor past the end, so isAfterLast is
            // true at once, the loop body never runs, and the empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CityModel cm = new CityModel();
                // Adding before the fields are filled works because the list holds this same
                // object, which the following lines then fill in.
                list.add(cm);
                // Columns are read by position, matching the order in the CREATE statement: 0 is
                // id, 1 is cityname, 2 is provinceid.
                cm.id = cursor.getInt(0);
                cm.cityname = cursor.getString(1);
                // the generic "municipal districts" entry is shown without a name
                if ("市辖区".equals(cm.cityname)) {
                    // Only this method rewrites the name; getCityByID and getCityByName return the
                    // stored text. So an empty name taken from this list cannot be passed back to
                    // getCityByName, because no seeded row has an empty name.
                    cm.cityname = "";
                }
                cm.provinceid = cursor.getInt(2);
                // Advancing is what ends the loop; without it isAfterLast would stay false and the
                // same row would be added forever.
                cursor.moveToNext();
            }
        } finally {
            // The null check covers rawQuery throwing before cursor was assigned. Closing in
            // finally releases the cursor even when reading a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Looks up one row by primary key and returns null when no row has that id. With only the seed
     * rows present, that is the case for any id from 346 to 352 and for any id above 393. Because
     * id is the primary key, at most one row can match. The name comes back as stored, so id 1
     * yields 市辖区 here, while getCityByProvinceID shows the same row with an empty name.
     */
    public CityModel getCityByID(int cityID) {
        CityModel cm = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM CityModel WHERE id=" + cityID, null);
            // On no match the cursor is already past the end, so the loop is skipped, cm stays
            // null, and null is returned.
            cursor.moveToFirst();
            // With a primary-key match this loop runs at most once; cm is only assigned inside it,
            // so the result is either that one row or null.
            while (!cursor.isAfterLast()) {
                cm = new CityModel();
                cm.id = cursor.getInt(0);
                cm.cityname = cursor.getString(1);
                cm.provinceid = cursor.getInt(2);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cm;
    }

    /**
     * Finds a row whose name equals cityName exactly, with no trimming or case folding, and
     * returns only the first one SQLite yields. Several seed names repeat: 市辖区 and 县 occur under
     * provinceid 1, 2, 9 and 22, and 省直辖行政单位 under 17 and 31. For those names the returned
     * province is whichever matching row comes first, and the query sets no order. Returns null
     * when nothing matches.
     */
    public CityModel getCityByName(String cityName) {
        CityModel cm = null;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // The name is bound as an argument, so its characters are matched as data rather than
            // read as SQL. String.valueOf turns a null cityName into the four-letter text null, so
            // a null argument searches for that text; with the seed data this finds no row and
            // returns null.
            cursor = db.rawQuery("SELECT * FROM CityModel WHERE cityname=?", new String[]{String.valueOf(cityName)});
            // A zero count skips the read entirely and leaves cm null, so an unmatched name
            // returns null without touching any row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the first matching row is read; later rows with the same name are never
                // visited because this is an if, not a loop.
                if (!cursor.isAfterLast()) {
                    cm = new CityModel();
                    cm.id = cursor.getInt(0);
                    cm.cityname = cursor.getString(1);
                    cm.provinceid = cursor.getInt(2);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cm;
    }

    /**
     * Reports whether the table holds any row at all. It selects every row and asks the cursor for
     * its count, so SQLite steps through the whole table each time. With the 386 seed rows that
     * happens on every getInstance call. It throws if the table does not exist, which is why
     * creatCityModel creates the table before asking.
     */
    public boolean hasCityData() {
        boolean has = false;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM CityModel", null);
            // A single row of any province is enough to return true, and that alone stops initDate
            // from running, however few rows the table holds.
            if (cursor != null && cursor.getCount() > 0)
                has = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * Inserts the fixed seed list of 386 rows: ids 1 to 345 under provinceid 1 to 31, then ids 353
     * to 393 under higher province ids. All inserts run in one transaction, so they commit
     * together; if any statement throws, none of them is kept and the exception leaves through
     * creatCityModel. Values are written as quoted text, but the integer type of the id and
     * provinceid columns stores numeric text as integers, so getInt reads them back as numbers.
     */
    private void initDate(SQLiteDatabase db) {
        // Starting the transaction before the first insert also lets SQLite commit the whole batch
        // once at the end instead of committing after each statement.
        db.beginTransaction();
        try {
            // OR IGNORE makes an insert whose id already exists be skipped instead of failing the
            // transaction. So running the seed on a table that already holds some of these ids
            // keeps the stored rows and adds only the ids not yet present.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('1', '市辖区', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('2', '县', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('3', '市辖区', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('4', '县', '2')");
            // Rows run province by province with ids ascending. Here ids 5 through 15, eleven
            // rows, all carry provinceid 3, so getCityByProvinceID(3) returns those eleven models.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('5', '石家庄市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('6', '唐山市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('7', '秦皇岛市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('8', '邯郸市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('9', '邢台市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('10', '保定市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('11', '张家口市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('12', '承德市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('13', '沧州市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('14', '廊坊市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('15', '衡水市', '3')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('16', '太原市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('17', '大同市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('18', '阳泉市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('19', '长治市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('20', '晋城市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('21', '朔州市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('22', '晋中市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('23', '运城市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('24', '忻州市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('25', '临汾市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('26', '吕梁市', '4')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('27', '呼和浩特市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('28', '包头市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('29', '乌海市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('30', '赤峰市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('31', '通辽市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('32', '鄂尔多斯市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('33', '呼伦贝尔市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('34', '巴彦淖尔市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('35', '乌兰察布市', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('36', '兴安盟', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('37', '锡林郭勒盟', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('38', '阿拉善盟', '5')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('39', '沈阳市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('40', '大连市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('41', '鞍山市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('42', '抚顺市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('43', '本溪市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('44', '丹东市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('45', '锦州市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('46', '营口市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('47', '阜新市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('48', '辽阳市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('49', '盘锦市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('50', '铁岭市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('51', '朝阳市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('52', '葫芦岛市', '6')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('53', '长春市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('54', '吉林市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('55', '四平市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('56', '辽源市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('57', '通化市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('58', '白山市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('59', '松原市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('60', '白城市', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('61', '延边朝鲜族自治州', '7')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('62', '哈尔滨市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('63', '齐齐哈尔市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('64', '鸡西市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('65', '鹤岗市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('66', '双鸭山市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('67', '大庆市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('68', '伊春市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('69', '佳木斯市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('70', '七台河市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('71', '牡丹江市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('72', '黑河市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('73', '绥化市', '8')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('74', '大兴安岭地区', '8')");
            // Province 9 has only these two generic rows. Its list from getCityByProvinceID
            // therefore shows one model with an empty name and one named 县.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('75', '市辖区', '9')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('76', '县', '9')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('77', '南京市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('78', '无锡市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('79', '徐州市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('80', '常州市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('81', '苏州市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('82', '南通市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('83', '连云港市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('84', '淮安市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('85', '盐城市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('86', '扬州市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('87', '镇江市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('88', '泰州市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('89', '宿迁市', '10')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('90', '杭州市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('91', '宁波市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('92', '温州市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('93', '嘉兴市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('94', '湖州市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('95', '绍兴市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('96', '金华市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('97', '衢州市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('98', '舟山市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('99', '台州市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('100', '丽水市', '11')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('101', '合肥市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('102', '芜湖市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('103', '蚌埠市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('104', '淮南市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('105', '马鞍山市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('106', '淮北市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('107', '铜陵市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('108', '安庆市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('109', '黄山市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('110', '滁州市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('111', '阜阳市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('112', '宿州市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('113', '巢湖市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('114', '六安市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('115', '亳州市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('116', '池州市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('117', '宣城市', '12')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('118', '福州市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('119', '厦门市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('120', '莆田市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('121', '三明市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('122', '泉州市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('123', '漳州市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('124', '南平市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('125', '龙岩市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('126', '宁德市', '13')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('127', '南昌市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('128', '景德镇市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('129', '萍乡市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('130', '九江市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('131', '新余市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('132', '鹰潭市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('133', '赣州市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('134', '吉安市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('135', '宜春市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('136', '抚州市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('137', '上饶市', '14')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('138', '济南市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('139', '青岛市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('140', '淄博市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('141', '枣庄市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('142', '东营市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('143', '烟台市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('144', '潍坊市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('145', '济宁市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('146', '泰安市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('147', '威海市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('148', '日照市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('149', '莱芜市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('150', '临沂市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('151', '德州市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('152', '聊城市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('153', '滨州市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('154', '荷泽市', '15')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('155', '郑州市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('156', '开封市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('157', '洛阳市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('158', '平顶山市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('159', '安阳市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('160', '鹤壁市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('161', '新乡市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('162', '焦作市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('163', '濮阳市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('164', '许昌市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('165', '漯河市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('166', '三门峡市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('167', '南阳市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('168', '商丘市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('169', '信阳市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('170', '周口市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('171', '驻马店市', '16')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('172', '武汉市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('173', '黄石市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('174', '十堰市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('175', '宜昌市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('176', '襄樊市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('177', '鄂州市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('178', '荆门市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('179', '孝感市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('180', '荆州市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('181', '黄冈市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('182', '咸宁市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('183', '随州市', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('184', '恩施土家族苗族自治州', '17')");
            // The same name appears again at id 345 under provinceid 31, so getCityByName with
            // this text returns only one of the two rows.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('185', '省直辖行政单位', '17')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('186', '长沙市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('187', '株洲市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('188', '湘潭市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('189', '衡阳市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('190', '邵阳市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('191', '岳阳市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('192', '常德市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('193', '张家界市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('194', '益阳市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('195', '郴州市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('196', '永州市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('197', '怀化市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('198', '娄底市', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('199', '湘西土家族苗族自治州', '18')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('200', '广州市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('201', '韶关市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('202', '深圳市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('203', '珠海市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('204', '汕头市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('205', '佛山市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('206', '江门市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('207', '湛江市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('208', '茂名市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('209', '肇庆市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('210', '惠州市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('211', '梅州市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('212', '汕尾市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('213', '河源市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('214', '阳江市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('215', '清远市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('216', '东莞市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('217', '中山市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('218', '潮州市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('219', '揭阳市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('220', '云浮市', '19')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('221', '南宁市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('222', '柳州市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('223', '桂林市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('224', '梧州市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('225', '北海市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('226', '防城港市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('227', '钦州市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('228', '贵港市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('229', '玉林市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('230', '百色市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('231', '贺州市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('232', '河池市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('233', '来宾市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('234', '崇左市', '20')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('235', '海口市', '21')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('236', '三亚市', '21')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('237', '省直辖县级行政单位', '21')");
            // Province 22 has three generic rows, ids 238 to 240. Only the 市辖区 one is blanked by
            // getCityByProvinceID; 县 and 市 keep their stored names.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('238', '市辖区', '22')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('239', '县', '22')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('240', '市', '22')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('241', '成都市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('242', '自贡市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('243', '攀枝花市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('244', '泸州市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('245', '德阳市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('246', '绵阳市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('247', '广元市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('248', '遂宁市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('249', '内江市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('250', '乐山市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('251', '南充市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('252', '眉山市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('253', '宜宾市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('254', '广安市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('255', '达州市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('256', '雅安市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('257', '巴中市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('258', '资阳市', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('259', '阿坝藏族羌族自治州', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('260', '甘孜藏族自治州', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('261', '凉山彝族自治州', '23')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('262', '贵阳市', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('263', '六盘水市', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('264', '遵义市', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('265', '安顺市', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('266', '铜仁地区', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('267', '黔西南布依族苗族自治州', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('268', '毕节地区', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('269', '黔东南苗族侗族自治州', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('270', '黔南布依族苗族自治州', '24')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('271', '昆明市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('272', '曲靖市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('273', '玉溪市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('274', '保山市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('275', '昭通市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('276', '丽江市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('277', '思茅市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('278', '临沧市', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('279', '楚雄彝族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('280', '红河哈尼族彝族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('281', '文山壮族苗族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('282', '西双版纳傣族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('283', '大理白族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('284', '德宏傣族景颇族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('285', '怒江傈僳族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('286', '迪庆藏族自治州', '25')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('287', '拉萨市', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('288', '昌都地区', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('289', '山南地区', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('290', '日喀则地区', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('291', '那曲地区', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('292', '阿里地区', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('293', '林芝地区', '26')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('294', '西安市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('295', '铜川市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('296', '宝鸡市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('297', '咸阳市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('298', '渭南市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('299', '延安市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('300', '汉中市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('301', '榆林市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('302', '安康市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('303', '商洛市', '27')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('304', '兰州市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('305', '嘉峪关市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('306', '金昌市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('307', '白银市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('308', '天水市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('309', '武威市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('310', '张掖市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('311', '平凉市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('312', '酒泉市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('313', '庆阳市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('314', '定西市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('315', '陇南市', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('316', '临夏回族自治州', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('317', '甘南藏族自治州', '28')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('318', '西宁市', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('319', '海东地区', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('320', '海北藏族自治州', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('321', '黄南藏族自治州', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('322', '海南藏族自治州', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('323', '果洛藏族自治州', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('324', '玉树藏族自治州', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('325', '海西蒙古族藏族自治州', '29')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('326', '银川市', '30')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('327', '石嘴山市', '30')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('328', '吴忠市', '30')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('329', '固原市', '30')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('330', '中卫市', '30')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('331', '乌鲁木齐市', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('332', '克拉玛依市', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('333', '吐鲁番地区', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('334', '哈密地区', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('335', '昌吉回族自治州', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('336', '博尔塔拉蒙古自治州', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('337', '巴音郭楞蒙古自治州', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('338', '阿克苏地区', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('339', '克孜勒苏柯尔克孜自治州', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('340', '喀什地区', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('341', '和田地区', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('342', '伊犁哈萨克自治州', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('343', '塔城地区', '31')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('344', '阿勒泰地区', '31')");
            // Last row of the first block. The next id used is 353, so no seed row has ids 346 to
            // 352, and getCityByID returns null for them. Ids are therefore not a row count: the
            // 386 rows end at id 393.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('345', '省直辖行政单位', '31')");
            // From here the province ids are neither consecutive nor in ascending order: 61, then
            // 63 twice, then 62, then 64 and on. getCityByProvinceID groups rows by this value,
            // not by their position in the list.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('353', '罗安达', '61')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('354', '本格拉', '63')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('355', '洛比托', '63')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('356', '万博', '62')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('357', '卢卡帕', '64')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('358', '奎托', '65')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('359', '卢班戈', '66')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('360', '马兰热', '67')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('361', '纳米贝', '68')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('362', '姆班扎刚果', '69')");
            // This name ends in a space, and getCityByName compares with =. Only a search string
            // that includes the trailing space finds this row.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('363', '卡宾达 ', '70')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('364', '威热', '71')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('365', '绍里木', '72')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('366', '孙贝', '73')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('367', '卡希托', '74')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('368', '翁吉瓦', '75')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('369', '卢埃纳', '76')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('370', '恩达拉坦多', '77')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('371', '梅农盖', '78')");
            // Second row under provinceid 70, joining id 363, so that province lists two entries
            // even though they sit apart in this list.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('372', '穆库索', '70')");
            // Ids 373 to 383 all go to provinceid 78. Together with id 371 that gives the province
            // twelve rows.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('373', '恩里基尼亚', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('374', '昆加', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('375', '蒙根加', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('376', '希孔贝罗', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('377', '穆年巴', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('378', '达拉', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('379', '宽加尔', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('380', '万隆巴', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('381', '沙梅拉', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('382', '迪里科', '78')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('383', '卢亚纳', '78')");
            // Goes back to provinceid 76, joining id 369, so that province has two rows.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('384', '甘多', '76')");
            // Province ids jump again to 115, 116, 117 and 180. The rows for 117 are split around
            // id 390, which belongs to 180, yet all five 117 rows (388, 389, 391, 392 and 393)
            // come back together from getCityByProvinceID(117).
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('385', '清迈市', '115')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('386', '春武里', '116')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('387', '芭提雅', '116')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('388', '普吉镇', '117')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('389', '皮皮岛', '117')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('390', '诗美兰群岛', '180')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('391', '大皮皮岛', '117')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('392', '通赛湾', '117')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"CityModel\" VALUES ('393', '小皮皮岛', '117')");
            // Marking success is what makes endTransaction commit. If any execSQL above throws,
            // this line is skipped and endTransaction rolls every insert back.
            db.setTransactionSuccessful();
        } finally {
            // Runs on both paths, so the transaction is closed whether or not an insert threw: it
            // commits after success and rolls back otherwise.
            db.endTransaction();
        }
    }

}
