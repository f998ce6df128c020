/*
 * Creates and fills a SQLite table of Chinese provinces and their cities, then answers lookups on
 * it by name, pcID, baiduCode and parent code. getInstance builds one shared instance. Its
 * constructor runs creatProvinceCityModel, which creates the table if needed and seeds it through
 * initDate, so the first getInstance call does all the table setup. Rows form a two-level tree:
 * level 1 rows have parentID 0, and each level 2 row's parentID holds its province's pcID, which
 * the name and child queries join on. Each query opens its own Cursor and closes it in a finally
 * block, while the database handles come from DatabaseHelper or the caller and are never closed
 * here.
 */
package com.veltelix.travel.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltelix.travel.model.ProvinceCityModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no row data of its own. Every query goes back to the table, so results reflect the table
 * at call time and nothing is cached between calls.
 */
public class ProvinceCityDBUtils {
    /** 单例模式 */
    private static ProvinceCityDBUtils mPCDB;
    /**
     * Creates the instance on first use, which also runs table creation and the 424 seed inserts
     * through the constructor. The first caller therefore pays for the setup, and
     * DatabaseHelper.getInstance() must already be usable at that moment.
     */
    public static ProvinceCityDBUtils getInstance(){
        if (mPCDB==null) {
            // If the constructor throws, the assignment never happens and mPCDB stays null, so the
            // next getInstance call tries the whole create-and-seed step again.
            mPCDB=new ProvinceCityDBUtils();
        }
        return mPCDB;
    }
    
    /**
     * Private, so instances come only from getInstance. Constructing runs the full create-and-seed
     * step before the instance is handed out.
     */
    private ProvinceCityDBUtils(){
        creatProvinceCityModel();
    }
    
    
    /**
     * Can run again without changing an existing table. CREATE TABLE IF NOT EXISTS skips a table
     * that is already there, and initDate's INSERT OR IGNORE skips every row whose id is already
     * present. An existing table with other columns is left as it is, and the positional inserts
     * then have to fit those columns.
     */
    public void creatProvinceCityModel(){
      //pcID:地址编码ID 第一、二位是省份  第三、四位是城市 第五、六位是县/区
        SQLiteDatabase db=DatabaseHelper.getInstance().getReadableDatabase();
        
        // Only id has a declared type. The other five columns are untyped, so SQLite stores
        // initDate's integer literals as integers and the names as text, and conditions such as
        // level=1 or pcID=130000 match them as numbers. initDate's positional VALUES lists follow
        // this column order: id, pcID, parentID, level, baiduCode, name.
        db.execSQL("CREATE TABLE IF NOT EXISTS ProvinceCityModel"
                + " ( "
                + "\"id\""+"    INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"pcID\""+","
                + "\"parentID\""+","
                + "\"level\""+","
                + "\"baiduCode\""+","
                + "\"name\" )");
        
        // Seeding follows table creation in the same call because the inserts need the table, and
        // both steps use the same db handle.
        initDate(db);
    }
    
    /**
     * Returns the names of all level 1 rows: 35 with the seed, including 台湾省, 香港特别行政区 and 国外. The
     * query has no ORDER BY, so the list order is whatever SQLite returns, and an empty table
     * gives an empty list.
     */
    public List<String> getAllProvince(){
        List<String> provinceList=new ArrayList<String>();
        // The handle comes from DatabaseHelper's shared instance and is left open after the query.
        // Only the cursor is closed here.
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();
        Cursor c = null;
        try {
            // A fixed query with no parameters, so there is nothing to bind and null is passed for
            // the selection arguments.
            c = db.rawQuery("SELECT name"
                    +" FROM ProvinceCityModel WHERE level=1", null);
            
            // On an empty result moveToFirst returns false and isAfterLast reports true. The loop
            // body then never runs and no getString is attempted.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // Column 0 is name, the only column selected.
                provinceList.add(c.getString(0));
                c.moveToNext();

            }
        
        } finally {
            // c is still null if rawQuery throws. The check keeps finally from raising a
            // NullPointerException that would replace the original exception.
            if(c!=null){
                c.close();
            }
        }
        
        // A new ArrayList is built on each call, so a caller changing it does not affect later
        // results.
        return provinceList;
    }
   
    /**
     * Returns one row's fields for a baiduCode, or the freshly constructed model with no field
     * assigned when nothing matches, so the result is never null. Some codes are shared: 131 is on
     * both 北京市 rows (ids 1 and 36), and 0 is on 台湾省, 国外, 襄阳市 and the Taiwan, Hong Kong and Macau
     * level 2 rows. For these only the row the cursor reaches first is read, and the query has no
     * ORDER BY to fix which row that is.
     */
    public ProvinceCityModel getPCByBaiduCode(int baiduCode){
        // Created before the query, so a miss still returns a non-null object that the finally
        // block does not touch.
        ProvinceCityModel pcm = new ProvinceCityModel();
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();

        Cursor c = null;
        try {
            // baiduCode is an int, so the concatenated condition is always a plain number. The
            // select order id, pcID, baiduCode, name, level, parentID differs from the table's
            // column order, and the getInt and getString indices below follow this select list.
            c = db.rawQuery("SELECT id,pcID,baiduCode,name,level,parentID"
                    +" FROM ProvinceCityModel WHERE baiduCode="+baiduCode, null);

            c.moveToFirst();
            // getCount()>0 guards the reads, because reading a column after moveToFirst on an
            // empty cursor would throw. A miss skips the block and leaves pcm unfilled.
            if(c!=null&&c.getCount()>0){
                // Only the first row is copied, and any further matching rows are ignored.
                pcm.id = c.getInt(0);
                pcm.pcID = c.getInt(1);
                pcm.baiduCode = c.getInt(2);
                pcm.name = c.getString(3);
                pcm.level = c.getInt(4);
                pcm.parentID = c.getInt(5);
            }
        } finally {
            if(c!=null){
                c.close();
            }
        }
       
        return pcm;
    }
    
    /**
     * Same lookup as getPCByBaiduCode, but on pcID. In the seed each pcID is on exactly one row,
     * so 130200 gives 唐山市 with id 39, level 2 and parentID 130000. The seed has no county rows, so
     * any pcID with nonzero last two digits, such as 130201, returns the unfilled model.
     */
    public ProvinceCityModel getPCByPCID(int pcID){
        ProvinceCityModel pcm = new ProvinceCityModel();
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();

        Cursor c = null;
        try {
            // pcID is an int, so the condition is always pcID= followed by a number, as in the
            // other int-keyed queries here.
            c = db.rawQuery("SELECT id,pcID,baiduCode,name,level,parentID"
                    +" FROM ProvinceCityModel WHERE pcID="+pcID, null);

            c.moveToFirst();
            if(c!=null&&c.getCount()>0){
                // Level 1 rows come back with parentID 0 and level 2 rows with their province's
                // pcID. Passing pcm.parentID back into getPCByPCID climbs one level, for example
                // from 130200 to 130000, and from a level 1 row it reaches 0, which matches no
                // row.
                pcm.id = c.getInt(0);
                pcm.pcID = c.getInt(1);
                pcm.baiduCode = c.getInt(2);
                pcm.name = c.getString(3);
                pcm.level = c.getInt(4);
                pcm.parentID = c.getInt(5);
            }
        } finally {
            if(c!=null){
                c.close();
            }
        }
        
        return pcm;
    }
    
    /**
     * Returns the pcID column, not id: getPCIDByName("河北省") gives 130000, not
     * 3. A miss gives 0, which is the same value level 1 rows hold in parentID. The int is
     * autoboxed, so the Integer is never null.
     */
    public Integer getPCIDByName(String name) {
        // Starts at 0 and is overwritten only by a matching row. A null name reaches the query
        // through String.valueOf as the text "null", which no seeded name equals, so it also ends
        // as 0.
        int pcID = 0;
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();

        Cursor c = null;
        try {
            // name is bound as an argument instead of being concatenated into the SQL
            c = db.rawQuery("SELECT pcID FROM ProvinceCityModel WHERE name=?",
                    new String[] { String.valueOf(name) });
            
            c.moveToFirst();
            // Names are not unique. 北京市, 天津市, 上海市 and 重庆市 each name both a level 1 row and a level
            // 2 row, and only the row the cursor reaches first is read. For these names the result
            // is either the province code, such as 110000, or the city code, such as 110100.
            if(c!=null&&c.getCount()>0){
                // Column 0 is pcID, so a match on 唐山市 gives 130200 and a match on 河北省 gives
                // 130000.
                pcID=c.getInt(0);
            }
        
        } finally {
            if(c!=null){
                c.close();
            }
        }
       return pcID; 
    }
 
    /**
     * Reads through the caller's db handle instead of fetching one from DatabaseHelper, and does
     * not close it. provinceID must be a pcID such as 130000, not a row id such as 3. Passing
     * 130000 returns the eleven 河北省 rows, 460000 returns 18 海南省 rows, and 0 returns the 35 level 1
     * rows.
     */
    public List<ProvinceCityModel> getCityByProvinceID(SQLiteDatabase db,int provinceID){
        
        // A new list on each call. It comes back empty, not null, when no row has the given
        // parentID.
        List<ProvinceCityModel> pcmList=new ArrayList<ProvinceCityModel>();
        Cursor c = null;
        try {
            // provinceID is an int, so the concatenated condition is always numeric. The index
            // order below again follows this select list, not the table.
            c = db.rawQuery("SELECT id,pcID,baiduCode,name,level,parentID"
                    +" FROM ProvinceCityModel WHERE parentID="+provinceID, null);
            
            // An empty result skips the loop. For example, 830000 (国外) has no level 2 rows and
            // gives an empty list.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                // A new model is made for each row because each one is stored in the list. Reusing
                // one object would leave every entry holding the last row's values.
                ProvinceCityModel pcm = new ProvinceCityModel();
                pcm.id = c.getInt(0);
                pcm.pcID = c.getInt(1);
                pcm.baiduCode = c.getInt(2);
                pcm.name = c.getString(3);
                pcm.level = c.getInt(4);
                pcm.parentID = c.getInt(5);
                pcmList.add(pcm);
                c.moveToNext();
                
            }
        } finally {
            if(c!=null){
                c.close();
            }
        }
        return pcmList;
    }
    /**
     * Runs the same query and copies the same fields as getPCByBaiduCode. It does not filter on
     * level, so a city's code returns that city: 150 gives 石家庄市, a level 2 row, and 131 gives
     * either 北京市 row.
     */
    public ProvinceCityModel getProvinceByBaiduCode(int baiduCode){
        ProvinceCityModel pcm=new ProvinceCityModel();
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();
        
        Cursor c = null;
        try {
            // The SQL text is identical to getPCByBaiduCode, so for any code the two methods run
            // exactly the same query.
            c = db.rawQuery("SELECT id,pcID,baiduCode,name,level,parentID"
                    +" FROM ProvinceCityModel WHERE baiduCode="+baiduCode, null);
            
            c.moveToFirst();
            // Callers can tell the returned row's tier from pcm.level, which is 1 for provinces
            // and 2 for the rest. On a miss it stays as the constructor left it.
            if(c!=null&&c.getCount()>0){
                pcm.id = c.getInt(0);
                pcm.pcID = c.getInt(1);
                pcm.baiduCode = c.getInt(2);
                pcm.name = c.getString(3);
                pcm.level = c.getInt(4);
                pcm.parentID = c.getInt(5);
            }
        } finally {
            if(c!=null){
                c.close();
            }
        }
        return pcm ;
    }
    
    /**
     * City names for a province name, found in two steps. getPCIDByName turns the name into a pcID,
     * and that pcID is then matched against parentID. For example, "河北省" becomes 130000, which
     * yields the eleven names from 石家庄市 to 衡水市. An unknown or null name gives 0, and parentID=0
     * selects the level 1 rows, so the result is then the province names, not an empty list. A
     * level 2 name yields an empty list, because the seed has no rows below level 2.
     */
    public List<String> getCityNamesByProvinceName(String name){
        List<String> cityNameList=new ArrayList<String>();
        SQLiteDatabase db = DatabaseHelper.getInstance()
                .getReadableDatabase();
        // getPCIDByName runs as a separate query while the SQL string below is built, and it
        // closes its cursor before rawQuery is called, so the two cursors are never open at the
        // same time.
        Cursor c = null;
        try {
            // getPCIDByName returns an int value, so the concatenated condition is always parentID
            // followed by a number.
            c = db.rawQuery("SELECT name"
                    +" FROM ProvinceCityModel WHERE "
                    + "parentID="+getPCIDByName(name), null);
            
            c.moveToFirst();
            // Duplicate names carry through. When 上海市 resolves to the level 1 code 310000, the
            // list holds one entry: the level 2 row that is also named 上海市.
            while (!c.isAfterLast()) {
                cityNameList.add(c.getString(0));
                c.moveToNext();

            }
        
        } finally {
            if(c!=null){
                c.close();
            }
        }
        
        return cityNameList;
    }
    /**
     * Inserts the fixed seed: 35 level 1 rows (ids 1 to 35) and 389 level 2 rows (ids 36 to 426,
     * with 415 and 422 unused), 424 statements in all. Each statement names its id, so on a rerun
     * INSERT OR IGNORE does nothing for ids already present. A stored row keeps its values even if
     * the seed here differs.
     */
    private void initDate(SQLiteDatabase db) {
        // All inserts share one transaction. If any execSQL throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every insert of this run, so this call leaves no
        // partial seed behind.
        db.beginTransaction();
        try{
            //省份
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (1, 110000, 0, 1, 131, '北京市')");
            // The positional VALUES follow the CREATE column order. For this row that is id 2,
            // pcID 120000, parentID 0, level 1, baiduCode 332, name 天津市. Every level 1 row has
            // parentID 0 and a pcID ending in 0000.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (2, 120000, 0, 1, 332, '天津市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (3, 130000, 0, 1, 25, '河北省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (4, 140000, 0, 1, 10, '山西省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (5, 150000, 0, 1, 22, '内蒙古自治区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (6, 210000, 0, 1, 19, '辽宁省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (7, 220000, 0, 1, 9, '吉林省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (8, 230000, 0, 1, 2, '黑龙江省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (9, 310000, 0, 1, 289, '上海市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (10, 320000, 0, 1, 18, '江苏省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (11, 330000, 0, 1, 29, '浙江省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (12, 340000, 0, 1, 23, '安徽省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (13, 350000, 0, 1, 16, '福建省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (14, 360000, 0, 1, 31, '江西省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (15, 370000, 0, 1, 8, '山东省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (16, 410000, 0, 1, 30, '河南省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (17, 420000, 0, 1, 15, '湖北省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (18, 430000, 0, 1, 26, '湖南省')");
            // 广东省 is id 19 with pcID 440000. Its 21 level 2 rows are ids 231 to 251, and they come
            // back together from a child query for 440000.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (19, 440000, 0, 1, 7, '广东省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (20, 450000, 0, 1, 17, '广西壮族自治区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (21, 460000, 0, 1, 21, '海南省')");
            // 重庆市's only level 2 row is id 268 with pcID 500100, so a child query for 500000
            // returns the one name 重庆市, as for the other three municipalities.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (22, 500000, 0, 1, 132, '重庆市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (23, 510000, 0, 1, 32, '四川省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (24, 520000, 0, 1, 24, '贵州省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (25, 530000, 0, 1, 28, '云南省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (26, 540000, 0, 1, 13, '西藏自治区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (27, 610000, 0, 1, 27, '陕西省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (28, 620000, 0, 1, 6, '甘肃省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (29, 630000, 0, 1, 11, '青海省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (30, 640000, 0, 1, 20, '宁夏回族自治区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (31, 650000, 0, 1, 12, '新疆维吾尔自治区')");
            // 台湾省 carries baiduCode 0, as do 国外 and every Taiwan, Hong Kong and Macau level 2 row.
            // getPCByBaiduCode(0) therefore has many matches and returns just one of them.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (32, 710000, 0, 1, 0, '台湾省')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (33, 810000, 0, 1, 2912, '香港特别行政区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (34, 820000, 0, 1, 2911, '澳门特别行政区')");
            // 国外 has pcID 830000, and no seeded row names 830000 as its parentID, so the child
            // queries for it return empty lists.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (35, 830000, 0, 1, 0, '国外')");
            //直辖市
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (36, 110100, 110000, 2, 131, '北京市')");
            // Each municipality appears twice, as a level 1 row and a level 2 row with the same
            // name and baiduCode. Here that is 天津市, with pcIDs 120000 and 120100 and baiduCode
            // 332, so the name and baiduCode lookups see two matches.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (37, 120100, 120000, 2, 332, '天津市')");
            //河北省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (38, 130100, 130000, 2, 150, '石家庄市')");
            // A city's pcID keeps its province's first two digits and puts its own number in
            // digits three and four. 唐山市 130200 splits into 13, 02, 00, and its parentID 130000
            // equals 130200 / 10000 * 10000. The queries use the stored parentID, not this
            // arithmetic.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (39, 130200, 130000, 2, 265, '唐山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (40, 130300, 130000, 2, 148, '秦皇岛市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (41, 130400, 130000, 2, 151, '邯郸市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (42, 130500, 130000, 2, 266, '邢台市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (43, 130600, 130000, 2, 307, '保定市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (44, 130700, 130000, 2, 264, '张家口市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (45, 130800, 130000, 2, 207, '承德市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (46, 130900, 130000, 2, 149, '沧州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (47, 131000, 130000, 2, 191, '廊坊市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (48, 131100, 130000, 2, 208, '衡水市')");
            //山西省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (49, 140100, 140000, 2, 176, '太原市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (50, 140200, 140000, 2, 355, '大同市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (51, 140300, 140000, 2, 357, '阳泉市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (52, 140400, 140000, 2, 356, '长治市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (53, 140500, 140000, 2, 290, '晋城市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (54, 140600, 140000, 2, 237, '朔州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (55, 140700, 140000, 2, 238, '晋中市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (56, 140800, 140000, 2, 328, '运城市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (57, 140900, 140000, 2, 367, '忻州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (58, 141000, 140000, 2, 368, '临汾市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (59, 141100, 140000, 2, 327, '吕梁市')");
            //内蒙古自治区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (60, 150100, 150000, 2, 321, '呼和浩特市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (61, 150200, 150000, 2, 229, '包头市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (62, 150300, 150000, 2, 123, '乌海市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (63, 150400, 150000, 2, 297, '赤峰市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (64, 150500, 150000, 2, 64, '通辽市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (65, 150600, 150000, 2, 283, '鄂尔多斯市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (66, 150700, 150000, 2, 61, '呼伦贝尔市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (67, 150800, 150000, 2, 169, '巴彦淖尔市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (68, 150900, 150000, 2, 168, '乌兰察布市')");
            // Codes within a province need not be consecutive: 兴安盟 is 152200 right after 150900.
            // No query here depends on the codes having no gaps.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (69, 152200, 150000, 2, 62, '兴安盟')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (70, 152500, 150000, 2, 63, '锡林郭勒盟')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (71, 152900, 150000, 2, 230, '阿拉善盟')");
            //辽宁省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (72, 210100, 210000, 2, 58, '沈阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (73, 210200, 210000, 2, 167, '大连市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (74, 210300, 210000, 2, 320, '鞍山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (75, 210400, 210000, 2, 184, '抚顺市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (76, 210500, 210000, 2, 227, '本溪市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (77, 210600, 210000, 2, 282, '丹东市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (78, 210700, 210000, 2, 166, '锦州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (79, 210800, 210000, 2, 281, '营口市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (80, 210900, 210000, 2, 59, '阜新市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (81, 211000, 210000, 2, 351, '辽阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (82, 211100, 210000, 2, 228, '盘锦市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (83, 211200, 210000, 2, 60, '铁岭市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (84, 211300, 210000, 2, 280, '朝阳市')");
            // Last 辽宁省 row. Its 14 level 2 rows are ids 72 to 85, pcIDs 210100 to 211400.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (85, 211400, 210000, 2, 319, '葫芦岛市')");
            //吉林省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (86, 220100, 220000, 2, 53, '长春市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (87, 220200, 220000, 2, 55, '吉林市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (88, 220300, 220000, 2, 56, '四平市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (89, 220400, 220000, 2, 183, '辽源市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (90, 220500, 220000, 2, 165, '通化市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (91, 220600, 220000, 2, 57, '白山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (92, 220700, 220000, 2, 52, '松原市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (93, 220800, 220000, 2, 51, '白城市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (94, 222400, 220000, 2, 54, '延边朝鲜族自治州')");
            //黑龙江省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (95, 230100, 230000, 2, 48, '哈尔滨市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (96, 230200, 230000, 2, 41, '齐齐哈尔市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (97, 230300, 230000, 2, 46, '鸡西市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (98, 230400, 230000, 2, 43, '鹤岗市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (99, 230500, 230000, 2, 45, '双鸭山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (100, 230600, 230000, 2, 50, '大庆市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (101, 230700, 230000, 2, 40, '伊春市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (102, 230800, 230000, 2, 42, '佳木斯市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (103, 230900, 230000, 2, 47, '七台河市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (104, 231000, 230000, 2, 49, '牡丹江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (105, 231100, 230000, 2, 39, '黑河市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (106, 231200, 230000, 2, 44, '绥化市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (107, 232700, 230000, 2, 38, '大兴安岭地区')");
            //上海市
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (108, 310100, 310000, 2, 289, '上海市')");
            //江苏省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (109, 320100, 320000, 2, 315, '南京市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (110, 320200, 320000, 2, 317, '无锡市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (111, 320300, 320000, 2, 316, '徐州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (112, 320400, 320000, 2, 348, '常州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (113, 320500, 320000, 2, 224, '苏州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (114, 320600, 320000, 2, 161, '南通市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (115, 320700, 320000, 2, 347, '连云港市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (116, 320800, 320000, 2, 162, '淮安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (117, 320900, 320000, 2, 223, '盐城市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (118, 321000, 320000, 2, 346, '扬州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (119, 321100, 320000, 2, 160, '镇江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (120, 321200, 320000, 2, 276, '泰州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (121, 321300, 320000, 2, 277, '宿迁市')");
            //浙江省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (122, 330100, 330000, 2, 179, '杭州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (123, 330200, 330000, 2, 180, '宁波市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (124, 330300, 330000, 2, 178, '温州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (125, 330400, 330000, 2, 334, '嘉兴市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (126, 330500, 330000, 2, 294, '湖州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (127, 330600, 330000, 2, 293, '绍兴市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (128, 330700, 330000, 2, 333, '金华市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (129, 330800, 330000, 2, 243, '衢州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (130, 330900, 330000, 2, 245, '舟山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (131, 331000, 330000, 2, 244, '台州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (132, 331100, 330000, 2, 292, '丽水市')");
            //安徽省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (133, 340100, 340000, 2, 127, '合肥市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (134, 340200, 340000, 2, 129, '芜湖市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (135, 340300, 340000, 2, 126, '蚌埠市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (136, 340400, 340000, 2, 250, '淮南市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (137, 340500, 340000, 2, 358, '马鞍山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (138, 340600, 340000, 2, 253, '淮北市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (139, 340700, 340000, 2, 337, '铜陵市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (140, 340800, 340000, 2, 130, '安庆市')");
            // 安徽省 has no 340900 row, so its codes jump from 340800 to 341000. It has 17 level 2
            // rows in all, ids 133 to 149.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (141, 341000, 340000, 2, 252, '黄山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (142, 341100, 340000, 2, 189, '滁州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (143, 341200, 340000, 2, 128, '阜阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (144, 341300, 340000, 2, 370, '宿州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (145, 341400, 340000, 2, 251, '巢湖市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (146, 341500, 340000, 2, 298, '六安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (147, 341600, 340000, 2, 188, '亳州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (148, 341700, 340000, 2, 299, '池州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (149, 341800, 340000, 2, 190, '宣城市')");
            //福建省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (150, 350100, 350000, 2, 300, '福州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (151, 350200, 350000, 2, 194, '厦门市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (152, 350300, 350000, 2, 195, '莆田市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (153, 350400, 350000, 2, 254, '三明市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (154, 350500, 350000, 2, 134, '泉州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (155, 350600, 350000, 2, 255, '漳州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (156, 350700, 350000, 2, 133, '南平市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (157, 350800, 350000, 2, 193, '龙岩市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (158, 350900, 350000, 2, 192, '宁德市')");
            //江西省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (159, 360100, 360000, 2, 163, '南昌市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (160, 360200, 360000, 2, 225, '景德镇市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (161, 360300, 360000, 2, 350, '萍乡市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (162, 360400, 360000, 2, 349, '九江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (163, 360500, 360000, 2, 164, '新余市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (164, 360600, 360000, 2, 279, '鹰潭市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (165, 360700, 360000, 2, 365, '赣州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (166, 360800, 360000, 2, 318, '吉安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (167, 360900, 360000, 2, 278, '宜春市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (168, 361000, 360000, 2, 226, '抚州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (169, 361100, 360000, 2, 364, '上饶市')");
            //山东省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (170, 370100, 370000, 2, 288, '济南市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (171, 370200, 370000, 2, 236, '青岛市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (172, 370300, 370000, 2, 354, '淄博市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (173, 370400, 370000, 2, 172, '枣庄市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (174, 370500, 370000, 2, 174, '东营市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (175, 370600, 370000, 2, 326, '烟台市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (176, 370700, 370000, 2, 287, '潍坊市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (177, 370800, 370000, 2, 286, '济宁市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (178, 370900, 370000, 2, 325, '泰安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (179, 371000, 370000, 2, 175, '威海市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (180, 371100, 370000, 2, 173, '日照市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (181, 371200, 370000, 2, 124, '莱芜市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (182, 371300, 370000, 2, 234, '临沂市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (183, 371400, 370000, 2, 372, '德州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (184, 371500, 370000, 2, 366, '聊城市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (185, 371600, 370000, 2, 235, '滨州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (186, 371700, 370000, 2, 353, '菏泽市')");
            //河南省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (187, 410100, 410000, 2, 268, '郑州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (188, 410200, 410000, 2, 210, '开封市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (189, 410300, 410000, 2, 153, '洛阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (190, 410400, 410000, 2, 213, '平顶山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (191, 410500, 410000, 2, 267, '安阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (192, 410600, 410000, 2, 215, '鹤壁市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (193, 410700, 410000, 2, 152, '新乡市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (194, 410800, 410000, 2, 211, '焦作市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (195, 410900, 410000, 2, 209, '濮阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (196, 411000, 410000, 2, 155, '许昌市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (197, 411100, 410000, 2, 344, '漯河市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (198, 411200, 410000, 2, 212, '三门峡市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (199, 411300, 410000, 2, 309, '南阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (200, 411400, 410000, 2, 154, '商丘市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (201, 411500, 410000, 2, 214, '信阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (202, 411600, 410000, 2, 308, '周口市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (203, 411700, 410000, 2, 269, '驻马店市')");
            //湖北省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (204, 420100, 420000, 2, 218, '武汉市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (205, 420200, 420000, 2, 311, '黄石市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (206, 420300, 420000, 2, 216, '十堰市')");
            // There is no 420400 row, so 湖北省 codes jump from 420300 to 420500.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (207, 420500, 420000, 2, 270, '宜昌市')");
            // 襄阳市 is a mainland level 2 row with baiduCode 0, so it is among the rows
            // getPCByBaiduCode(0) can return.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (208, 420600, 420000, 2, 0, '襄阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (209, 420700, 420000, 2, 122, '鄂州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (210, 420800, 420000, 2, 217, '荆门市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (211, 420900, 420000, 2, 310, '孝感市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (212, 421000, 420000, 2, 157, '荆州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (213, 421100, 420000, 2, 271, '黄冈市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (214, 421200, 420000, 2, 362, '咸宁市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (215, 421300, 420000, 2, 371, '随州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (216, 422800, 420000, 2, 373, '恩施土家族苗族自治州')");
            //湖南省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (217, 430100, 430000, 2, 158, '长沙市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (218, 430200, 430000, 2, 222, '株洲市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (219, 430300, 430000, 2, 313, '湘潭市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (220, 430400, 430000, 2, 159, '衡阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (221, 430500, 430000, 2, 273, '邵阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (222, 430600, 430000, 2, 220, '岳阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (223, 430700, 430000, 2, 219, '常德市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (224, 430800, 430000, 2, 312, '张家界市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (225, 430900, 430000, 2, 272, '益阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (226, 431000, 430000, 2, 275, '郴州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (227, 431100, 430000, 2, 314, '永州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (228, 431200, 430000, 2, 363, '怀化市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (229, 431300, 430000, 2, 221, '娄底市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (230, 433100, 430000, 2, 274, '湘西土家族苗族自治州')");
            //广东省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (231, 440100, 440000, 2, 257, '广州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (232, 440200, 440000, 2, 137, '韶关市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (233, 440300, 440000, 2, 340, '深圳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (234, 440400, 440000, 2, 140, '珠海市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (235, 440500, 440000, 2, 303, '汕头市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (236, 440600, 440000, 2, 138, '佛山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (237, 440700, 440000, 2, 302, '江门市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (238, 440800, 440000, 2, 198, '湛江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (239, 440900, 440000, 2, 139, '茂名市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (240, 441200, 440000, 2, 338, '肇庆市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (241, 441300, 440000, 2, 301, '惠州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (242, 441400, 440000, 2, 141, '梅州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (243, 441500, 440000, 2, 339, '汕尾市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (244, 441600, 440000, 2, 200, '河源市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (245, 441700, 440000, 2, 199, '阳江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (246, 441800, 440000, 2, 197, '清远市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (247, 441900, 440000, 2, 119, '东莞市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (248, 442000, 440000, 2, 187, '中山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (249, 445100, 440000, 2, 201, '潮州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (250, 445200, 440000, 2, 259, '揭阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (251, 445300, 440000, 2, 258, '云浮市')");
            //广西壮族自治区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (252, 450100, 450000, 2, 261, '南宁市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (253, 450200, 450000, 2, 305, '柳州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (254, 450300, 450000, 2, 142, '桂林市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (255, 450400, 450000, 2, 304, '梧州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (256, 450500, 450000, 2, 295, '北海市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (257, 450600, 450000, 2, 204, '防城港市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (258, 450700, 450000, 2, 145, '钦州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (259, 450800, 450000, 2, 341, '贵港市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (260, 450900, 450000, 2, 361, '玉林市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (261, 451000, 450000, 2, 203, '百色市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (262, 451100, 450000, 2, 260, '贺州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (263, 451200, 450000, 2, 143, '河池市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (264, 451300, 450000, 2, 202, '来宾市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (265, 451400, 450000, 2, 144, '崇左市')");
            //海南省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (266, 460100, 460000, 2, 125, '海口市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (267, 460200, 460000, 2, 121, '三亚市')");
            //重庆市
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (268, 500100, 500000, 2, 132, '重庆市')");
            //四川省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (269, 510100, 510000, 2, 75, '成都市')");
            // 四川省 has no 510200 row. Its 21 level 2 rows run from id 269 to 289.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (270, 510300, 510000, 2, 78, '自贡市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (271, 510400, 510000, 2, 81, '攀枝花市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (272, 510500, 510000, 2, 331, '泸州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (273, 510600, 510000, 2, 74, '德阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (274, 510700, 510000, 2, 240, '绵阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (275, 510800, 510000, 2, 329, '广元市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (276, 510900, 510000, 2, 330, '遂宁市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (277, 511000, 510000, 2, 248, '内江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (278, 511100, 510000, 2, 79, '乐山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (279, 511300, 510000, 2, 291, '南充市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (280, 511400, 510000, 2, 77, '眉山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (281, 511500, 510000, 2, 186, '宜宾市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (282, 511600, 510000, 2, 241, '广安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (283, 511700, 510000, 2, 369, '达州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (284, 511800, 510000, 2, 76, '雅安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (285, 511900, 510000, 2, 239, '巴中市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (286, 512000, 510000, 2, 242, '资阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (287, 513200, 510000, 2, 185, '阿坝藏族羌族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (288, 513300, 510000, 2, 73, '甘孜藏族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (289, 513400, 510000, 2, 80, '凉山彝族自治州')");
            //贵州省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (290, 520100, 520000, 2, 146, '贵阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (291, 520200, 520000, 2, 147, '六盘水市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (292, 520300, 520000, 2, 262, '遵义市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (293, 520400, 520000, 2, 263, '安顺市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (294, 522200, 520000, 2, 205, '铜仁地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (295, 522300, 520000, 2, 343, '黔西南布依族苗族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (296, 522400, 520000, 2, 206, '毕节地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (297, 522600, 520000, 2, 342, '黔东南苗族侗族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (298, 522700, 520000, 2, 306, '黔南布依族苗族自治州')");
            //云南省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (299, 530100, 530000, 2, 104, '昆明市')");
            // 云南省 likewise has no 530200 row, and its 16 level 2 rows are ids 299 to 314.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (300, 530300, 530000, 2, 249, '曲靖市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (301, 530400, 530000, 2, 106, '玉溪市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (302, 530500, 530000, 2, 112, '保山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (303, 530600, 530000, 2, 336, '昭通市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (304, 530700, 530000, 2, 114, '丽江市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (305, 530800, 530000, 2, 108, '普洱市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (306, 530900, 530000, 2, 110, '临沧市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (307, 532300, 530000, 2, 105, '楚雄彝族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (308, 532500, 530000, 2, 107, '红河哈尼族彝族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (309, 532600, 530000, 2, 177, '文山壮族苗族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (310, 532800, 530000, 2, 109, '西双版纳傣族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (311, 532900, 530000, 2, 111, '大理白族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (312, 533100, 530000, 2, 116, '德宏傣族景颇族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (313, 533300, 530000, 2, 113, '怒江傈僳族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (314, 533400, 530000, 2, 115, '迪庆藏族自治州')");
            //西藏自治区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (315, 540100, 540000, 2, 100, '拉萨市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (316, 542100, 540000, 2, 99, '昌都地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (317, 542200, 540000, 2, 97, '山南地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (318, 542300, 540000, 2, 102, '日喀则地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (319, 542400, 540000, 2, 101, '那曲地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (320, 542500, 540000, 2, 103, '阿里地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (321, 542600, 540000, 2, 98, '林芝地区')");
            //陕西省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (322, 610100, 610000, 2, 233, '西安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (323, 610200, 610000, 2, 232, '铜川市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (324, 610300, 610000, 2, 171, '宝鸡市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (325, 610400, 610000, 2, 323, '咸阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (326, 610500, 610000, 2, 170, '渭南市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (327, 610600, 610000, 2, 284, '延安市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (328, 610700, 610000, 2, 352, '汉中市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (329, 610800, 610000, 2, 231, '榆林市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (330, 610900, 610000, 2, 324, '安康市')");
            // Last 陕西省 row. Its ten level 2 rows are ids 322 to 331 under parentID 610000.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (331, 611000, 610000, 2, 285, '商洛市')");
            //甘肃省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (332, 620100, 620000, 2, 36, '兰州市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (333, 620200, 620000, 2, 33, '嘉峪关市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (334, 620300, 620000, 2, 34, '金昌市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (335, 620400, 620000, 2, 35, '白银市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (336, 620500, 620000, 2, 196, '天水市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (337, 620600, 620000, 2, 118, '武威市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (338, 620700, 620000, 2, 117, '张掖市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (339, 620800, 620000, 2, 359, '平凉市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (340, 620900, 620000, 2, 37, '酒泉市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (341, 621000, 620000, 2, 135, '庆阳市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (342, 621100, 620000, 2, 136, '定西市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (343, 621200, 620000, 2, 256, '陇南市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (344, 622900, 620000, 2, 182, '临夏回族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (345, 623000, 620000, 2, 247, '甘南藏族自治州')");
            //青海省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (346, 630100, 630000, 2, 66, '西宁市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (347, 632100, 630000, 2, 69, '海东地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (348, 632200, 630000, 2, 67, '海北藏族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (349, 632300, 630000, 2, 70, '黄南藏族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (350, 632500, 630000, 2, 68, '海南藏族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (351, 632600, 630000, 2, 72, '果洛藏族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (352, 632700, 630000, 2, 71, '玉树藏族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (353, 632800, 630000, 2, 65, '海西蒙古族藏族自治州')");
            //宁夏回族自治区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (354, 640100, 640000, 2, 360, '银川市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (355, 640200, 640000, 2, 335, '石嘴山市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (356, 640300, 640000, 2, 322, '吴忠市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (357, 640400, 640000, 2, 246, '固原市')");
            // Last 宁夏回族自治区 row. This province has five level 2 rows, ids 354 to 358.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (358, 640500, 640000, 2, 181, '中卫市')");
            //新疆维吾尔自治区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (359, 650100, 650000, 2, 92, '乌鲁木齐市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (360, 650200, 650000, 2, 95, '克拉玛依市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (361, 652100, 650000, 2, 89, '吐鲁番地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (362, 652200, 650000, 2, 91, '哈密地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (363, 652300, 650000, 2, 93, '昌吉回族自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (364, 652700, 650000, 2, 88, '博尔塔拉蒙古自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (365, 652800, 650000, 2, 86, '巴音郭楞蒙古自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (366, 652900, 650000, 2, 85, '阿克苏地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (367, 653000, 650000, 2, 84, '克孜勒苏柯尔克孜自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (368, 653100, 650000, 2, 83, '喀什地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (369, 653200, 650000, 2, 82, '和田地区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (370, 654000, 650000, 2, 90, '伊犁哈萨克自治州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (371, 654200, 650000, 2, 94, '塔城地区')");
            // Last 新疆维吾尔自治区 row, closing 14 rows under 650000. Ids 36 to 372 run without a gap up
            // to this point, before the Taiwan, Hong Kong and Macau rows.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (372, 654300, 650000, 2, 96, '阿勒泰地区')");

            //台湾省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (373, 712700, 710000, 2, 0, '澎湖县')");
            // The Taiwan rows are inserted with pcID falling from 712700 to 710100 while id rises.
            // No query here sorts by either column.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (374, 712600, 710000, 2, 0, '花莲县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (375, 712500, 710000, 2, 0, '台东县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (376, 712400, 710000, 2, 0, '屏东县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (377, 712100, 710000, 2, 0, '云林县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (378, 711900, 710000, 2, 0, '嘉义县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (379, 711700, 710000, 2, 0, '彰化县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (380, 711500, 710000, 2, 0, '苗栗县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (381, 711400, 710000, 2, 0, '桃园县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (382, 711300, 710000, 2, 0, '新竹县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (383, 711200, 710000, 2, 0, '宜兰县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (384, 711100, 710000, 2, 0, '新北市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (385, 710900, 710000, 2, 0, '嘉义市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (386, 710800, 710000, 2, 0, '新竹市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (387, 710700, 710000, 2, 0, '基隆市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (388, 710600, 710000, 2, 0, '南投县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (389, 710500, 710000, 2, 0, '金门县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (390, 710400, 710000, 2, 0, '台中市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (391, 710300, 710000, 2, 0, '台南市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (392, 710200, 710000, 2, 0, '高雄市')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (393, 710100, 710000, 2, 0, '台北市')");
            //香港特别行政区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (394, 810100, 810000, 2, 0, '香港岛')");
            // The three Hong Kong rows under 810000 all carry baiduCode 0, unlike the level 1 row
            // 香港特别行政区, which has 2912.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (395, 810200, 810000, 2, 0, '九龙')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (396, 810300, 810000, 2, 0, '新界')");
            //澳门特别行政区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (397, 820100, 820000, 2, 0, '花地玛堂区')");
            // Macau's level 2 rows are split: two here and six more at ids 416 to 421, all with
            // parentID 820000, so a child query for 820000 returns eight rows.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (398, 820200, 820000, 2, 0, '圣安多尼堂区')");
            //海南省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (399, 460300, 460000, 2, 1644, '五指山')");
            // These sixteen rows (ids 399 to 414) reuse parentID 460000, so together with 海口市 and
            // 三亚市 a child query for 460000 returns 18 rows. Some names, like 琼海, have no 市 suffix,
            // and getPCIDByName compares the exact string, so 琼海市 would miss.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (400, 460400, 460000, 2, 2358, '琼海')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (401, 460500, 460000, 2, 1215, '儋州')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (402, 460600, 460000, 2, 2758, '文昌')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (403, 460700, 460000, 2, 1216, '万宁')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (404, 460800, 460000, 2, 2634, '东方')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (405, 460900, 460000, 2, 2757, '澄迈县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (406, 461000, 460000, 2, 1214, '定安县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (407, 461100, 460000, 2, 1641, '屯昌县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (408, 461200, 460000, 2, 2033, '临高县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (409, 461300, 460000, 2, 2359, '白沙黎族自治县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (410, 461400, 460000, 2, 1642, '昌江黎族自治县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (411, 461500, 460000, 2, 2032, '乐东黎族自治县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (412, 461600, 460000, 2, 1643, '陵水黎族自治县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (413, 461700, 460000, 2, 1217, '保亭黎族苗族自治县')");
            // Last of the added 海南省 rows, pcID 461800. The later 海南省 codes run from 460300 to
            // 461800 with no gaps.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (414, 461800, 460000, 2, 2031, '琼中黎族苗族自治县')");

            //澳门特别行政区
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (416, 820300, 820000, 2, 0, '大堂区')");
            // Id 415 is never used, so the ids skip from 414 to 416. With explicit ids, that
            // number simply stays free in the table.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (417, 820400, 820000, 2, 0, '望德堂区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (418, 820500, 820000, 2, 0, '风顺堂区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (419, 820600, 820000, 2, 0, '嘉模堂区')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (420, 820700, 820000, 2, 0, '圣方济各堂区')");
            // The last Macau row, pcID 820800, completes the eight codes 820100 to 820800.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (421, 820800, 820000, 2, 0, '路凼')");
            //台湾省
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (423, 712800, 710000, 2, 0, '台北县')");
            // Id 422 is skipped before these four rows. With them, 710000 has 25 level 2 rows: ids
            // 373 to 393 and 423 to 426.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (424, 712900, 710000, 2, 0, '台南县')");
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (425, 713000, 710000, 2, 0, '台中县')");
            // Last insert of the seed. Id 426 is the highest id the seed uses.
            db.execSQL("INSERT OR IGNORE INTO \"main\".\"ProvinceCityModel\" VALUES (426, 713100, 710000, 2, 0, '高雄县')");
            // Reached only after every insert above has returned. It marks the transaction so that
            // endTransaction commits it.
            db.setTransactionSuccessful();
        }finally{
            // In finally so the transaction is always ended: it commits when marked successful and
            // rolls back otherwise. An exception still propagates through creatProvinceCityModel
            // to the constructor, so getInstance leaves mPCDB unset.
            db.endTransaction();
        }
    }
}
