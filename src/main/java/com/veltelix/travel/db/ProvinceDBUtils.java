/*
 * Keeps a table of province rows (id, name, country id) in the app's SQLite database and answers
 * lookups by country id, by row id and by name. Callers reach it through getInstance, and every
 * getInstance call first runs createProvinceModel. That method creates the table if it is absent
 * and, when hasProvinceData finds no rows, fills it through initDate inside one transaction. The
 * query methods all get their connection from DatabaseHelper and read columns by position, so they
 * depend on the id, provincename, countryid order set in the CREATE TABLE statement.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份操作类
 */
public class ProvinceDBUtils {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static ProvinceDBUtils mDB = null;

    /**
     * Returns the shared instance after making sure the table exists and is seeded, so callers can
     * run queries right away. The table check runs on every call, not only the first, so each call
     * costs one CREATE TABLE IF NOT EXISTS plus one full-table row count.
     */
    public static ProvinceDBUtils getInstance() {
        if (mDB == null) {
            mDB = new ProvinceDBUtils();
        }
        // Running this on every call means that if the table is dropped or emptied later, the next
        // getInstance call recreates it and reloads the initial rows.
        mDB.createProvinceModel();
        return mDB;
    }

    /**
     * Private so that instances come only from getInstance, which pairs creation with the table
     * setup.
     */
    private ProvinceDBUtils() {

    }

    /**
     * 创建表，无数据时写入初始数据
     */
    public void createProvinceModel() {
        // The CREATE statement and initDate's inserts both go through this connection, so the seed
        // rows land in the same database the queries later read.
        final SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        // Column order matters: the readers below use SELECT * and fetch index 0 as id, 1 as
        // provincename and 2 as countryid. Adding or reordering columns here would shift those
        // indices.
        final String sql = "CREATE TABLE IF NOT EXISTS "
                + "ProvinceModel" + " ( "
                + "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "\"provincename\" TEXT, "
                + "\"countryid\" INTEGER)";
        db.execSQL(sql);

        // Seeding runs only when the table has no rows at all. A table with even one row,
        // including one added elsewhere, is left as it is, and initDate is not called.
        if (!hasProvinceData()) {
            initDate(db);
        }
    }


    /**
     * 获取省份列表
     */
    public List<ProvinceModel> getProvinceLst(int countryID) {
        // The list is created before the query, so a country id with no rows gives an empty list
        // rather than null. For example, 172 yields 77 entries from the initial data, and 5 yields
        // none.
        List<ProvinceModel> list = new ArrayList<ProvinceModel>();
        final SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // countryID is an int, so building it into the SQL text gives a plain numeric
            // comparison such as WHERE countryid=37.
            cursor = db.rawQuery("SELECT * FROM " + "ProvinceModel" + " WHERE "
                            + "countryid" + "=" + countryID, null
            );
            // moveToFirst on an empty result leaves the cursor after the last row, so the loop
            // below runs zero times without a separate count check.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProvinceModel pm = new ProvinceModel();
                // The model is added before its fields are filled. This works because the list
                // holds a reference to the same object that the next three lines fill in.
                list.add(pm);
                pm.id = cursor.getInt(0);
                pm.provincename = cursor.getString(1);
                pm.countryid = cursor.getInt(2);
                cursor.moveToNext();
            }
            // The return value is computed before the finally block runs, so the cursor is closed
            // after the list is complete and before the caller receives it.
            return list;
        } finally {
            // The null check covers rawQuery throwing before a cursor is assigned. The original
            // exception then propagates without a second failure from close.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 获取省市
     */
    public ProvinceModel getProvinceByID(int provinceID) {
        // Stays null when no row has this id, so callers must handle a null return for unknown
        // ids.
        ProvinceModel pm = null;
        final SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // id is the INTEGER PRIMARY KEY, so this matches at most one row. For example, 114
            // returns the row seeded with countryid 172.
            cursor = db.rawQuery("SELECT * FROM " + "ProvinceModel" + " WHERE "
                            + "id" + "=" + provinceID, null
            );
            cursor.moveToFirst();
            // Only one row is mapped because the primary key guarantees no second match.
            if (!cursor.isAfterLast()) {
                pm = new ProvinceModel();
                pm.id = cursor.getInt(0);
                pm.provincename = cursor.getString(1);
                pm.countryid = cursor.getInt(2);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Returned after the finally block has closed the cursor. The result is either a fully
        // filled model or null.
        return pm;
    }


    /**
     * 获取省市
     */
    public ProvinceModel getProvinceByName(String provinceName) {
        // Null unless a row whose provincename exactly equals the argument is found.
        ProvinceModel pm = null;
        final SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // The name is passed as a bound argument rather than spliced into the SQL, so quotes
            // in a name do not alter the statement. String.valueOf turns a null name into the
            // four-letter text "null", so a null argument searches for that literal and normally
            // returns null.
            cursor = db.rawQuery("SELECT * FROM " + "ProvinceModel" + " WHERE "
                            + "provincename" + "=?", new String[]{String.valueOf(provinceName)}
            );
            // getCount is checked first, so an empty result skips the mapping entirely and pm
            // stays null.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Only the cursor's first row is mapped. If several rows carry the same name, any
                // rows after it are ignored.
                if (!cursor.isAfterLast()) {
                    pm = new ProvinceModel();
                    pm.id = cursor.getInt(0);
                    pm.provincename = cursor.getString(1);
                    pm.countryid = cursor.getInt(2);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Exact, case- and character-sensitive match on the stored text. A name that differs by
        // even one character returns null.
        return pm;
    }


    /**
     * 判断是否有数据
     *
     * @return true 有数据，false 无数据
     */
    public boolean hasProvinceData() {
        // Starts false, so a null cursor or an empty table both report no data.
        boolean flag = false;
        SQLiteDatabase db = DatabaseHelper.getInstance().getReadableDatabase();
        Cursor cursor = null;
        try {
            // Selects every row only to count them. The result is used as a yes or no, and any
            // number of rows above zero gives true.
            cursor = db.rawQuery("SELECT * FROM " + "ProvinceModel", null);
            if (cursor != null && cursor.getCount() > 0) {
                flag = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * 添加数据
     */
    private void initDate(SQLiteDatabase db) {
        // All inserts share one transaction. If any execSQL throws, setTransactionSuccessful is
        // never reached, endTransaction rolls back every row inserted so far, and the exception
        // propagates to createProvinceModel.
        db.beginTransaction();
        try {
            // Each row gives an explicit id, so ids do not depend on insertion order. The values
            // are quoted text, but the INTEGER affinity of id and countryid stores them as
            // integers, so later numeric lookups such as WHERE id=1 still match. INSERT OR IGNORE
            // skips any row whose id already exists instead of failing the whole transaction.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('1', '北京市', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('2', '天津市', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('3', '河北省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('4', '山西省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('5', '内蒙古自治区', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('6', '辽宁省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('7', '吉林省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('8', '黑龙江省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('9', '上海市', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('10', '江苏省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('11', '浙江省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('12', '安徽省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('13', '福建省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('14', '江西省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('15', '山东省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('16', '河南省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('17', '湖北省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('18', '湖南省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('19', '广东省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('20', '广西壮族自治区', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('21', '海南省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('22', '重庆市', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('23', '四川省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('24', '贵州省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('25', '云南省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('26', '西藏自治区', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('27', '陕西省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('28', '甘肃省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('29', '青海省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('30', '宁夏回族自治区', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('31', '新疆维吾尔自治区', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('32', '台湾省', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('33', '香港特别行政区', '37')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('34', '澳门特别行政区', '37')");
            // Rows with countryid 1 use ids 61 to 78, and these lines are not in id order: 73
            // comes first and 61 comes after 63. The explicit ids make that order irrelevant. Ids
            // 35 to 60 are not used by any row here.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('73', '南宽扎省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('72', '南隆达省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('71', '威热省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('70', '卡宾达省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('69', '扎伊尔省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('68', '纳米贝省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('67', '马兰热省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('66', '威拉省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('65', '比耶省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('64', '北隆达省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('63', '本格拉省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('61', '罗安达省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('62', '万博省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('74', '本戈省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('75', '库内内省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('76', '莫希科省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('77', '北宽扎省', '1')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('78', '宽多-库邦戈省', '1')");
            // Rows with countryid 2 take ids 79 to 113, 35 rows in all, continuing directly after
            // the highest id of the previous group.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('79', '巴达赫尚省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('80', '巴德吉斯省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('81', '巴格兰省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('82', '巴尔赫省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('83', '巴米扬省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('84', '戴孔迪省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('85', '法拉省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('86', '法利亚布省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('87', '加兹尼省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('88', '古尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('89', '赫尔曼德省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('90', '赫拉特省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('91', '朱兹詹省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('92', '喀布尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('93', '坎大哈省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('94', '卡比萨省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('95', '霍斯特省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('96', '库纳尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('97', '昆都士省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('98', '拉格曼省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('99', '洛加尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('100', '楠格哈尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('101', '尼姆鲁兹省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('102', '努尔斯坦省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('103', '乌鲁兹甘省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('104', '帕克蒂亚省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('105', '帕克蒂卡省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('106', '潘杰希尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('107', '帕尔旺省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('108', '萨曼甘省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('109', '萨尔普勒省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('110', '塔哈尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('111', '瓦尔达克省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('112', '扎布尔省', '2')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('113', '喀布尔', '2')");
            // Rows with countryid 172 run from id 114 to 190, 77 rows in all. One of them, id 172,
            // happens to share its number with this countryid value, but the two columns are
            // unrelated.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('114', '曼谷', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('115', '清迈府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('116', '春武里府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('117', '普吉府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('118', '北榄府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('119', '暖武里府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('120', '巴吞他尼府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('121', '大城府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('122', '红统府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('123', '华富里府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('124', '信武里府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('125', '猜那府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('126', '北标府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('127', '那空那育府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('128', '罗勇府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('129', '尖竹汶府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('130', '达叻府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('131', '北柳府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('132', '巴真府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('133', '沙缴府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('134', '叻丕府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('135', '武里南府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('136', '素辇府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('137', '四色菊府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('138', '乌汶府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('139', '益梭通府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('140', '猜也奔府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('141', '安纳乍能府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('142', '廊磨喃蒲府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('143', '孔敬府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('144', '乌隆府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('145', '黎府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('146', '廊开府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('147', '玛哈沙拉堪府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('148', '黎逸府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('149', '加拉信府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('150', '色军府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('151', '那空帕农府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('152', '莫达汉府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('153', '汶干府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('154', '南奔府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('155', '南邦府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('156', '程逸府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('157', '帕府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('158', '难府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('159', '帕尧府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('160', '清莱府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('161', '夜丰颂府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('162', '北榄坡府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('163', '乌泰他尼府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('164', '甘烹碧府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('165', '达府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('166', '素可泰府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('167', '彭世洛府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('168', '披集府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('169', '碧差汶府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('170', '叻丕府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('171', '北碧府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('172', '素攀武里府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('173', '佛统府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('174', '龙仔厝府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('175', '夜功府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('176', '佛丕府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('177', '巴蜀府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('178', '洛坤府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('179', '甲米府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('180', '攀牙府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('181', '素叻府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('182', '拉农府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('183', '春蓬府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('184', '宋卡府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('185', '沙敦府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('186', '董里府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('187', '博达伦府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('188', '北大年府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('189', '也拉府', '172')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceModel\" VALUES ('190', '陶公府', '172')");
            // Marks the transaction to commit. It must stay the last statement in the try block,
            // so that a failure in any insert above skips it and the rows roll back.
            db.setTransactionSuccessful();
        } finally {
            // In finally, so the transaction is always closed on both the success and failure
            // paths. The 164 seed rows are committed together or none of them are.
            db.endTransaction();
        }
    }


}
