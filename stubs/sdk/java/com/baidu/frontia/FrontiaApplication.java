// Stand-in for the Baidu Frontia SDK: the application class the app's BaseApplication extends.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
