/*
 * Reads and writes saved point-of-interest rows through the content resolver at
 * Favorite.CONTENT_URI, with the row kind chosen by poiflag and an optional poimark. Flag 1 is
 * used for favorites, 3 for often-used addresses and temporary messages, 4 for history and 5 for
 * shortcut navigation. Reads turn each cursor row into a POIObject by fixed column index:
 * coordinates are decoded with DataAnalysis.getLocationNum and re-encoded with getEncryptNum on
 * writes. Many write paths end with NaviManager.updateMyPois so the in-memory POI list is rebuilt
 * from the table. Errors are printed and turned into null, false, 0 or the code 2, not rethrown.
 */
package com.ellaza.android.trybuynavi.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ellaza.android.framework.util.StringUtil;
import com.ellaza.android.location.DataAnalysis;
import com.ellaza.android.tools.Utils;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderConfigs.Favorite;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 收藏与历史相关表的操作
 */
public class FavoriteProviderUtil {
  
    /**
     * Returns the rows of one flag, optionally narrowed to one mark, walking the cursor from last
     * to first so the vector is in reverse cursor order. A poimark of -1 drops the mark filter.
     * Returns null when nothing matches; if a row fails partway, the catch falls through and the
     * rows already added are returned. poimark also picks which columns fill number and date.
     */
    public static Vector<POIObject> getAlls(Context c, int poiflag, int poimark) {// 获取所有poi
        String where = "poiflag = " + poiflag;
        if (poimark != -1) {
            where = where + " AND poimark = " + poimark;
        }
        Vector<POIObject> vPois = null;
        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                vPois = new Vector<POIObject>();

                // Starting at the last row and stepping back with moveToPrevious reverses the
                // provider's order; the loop ends when moveToPrevious returns false at the first
                // row.
                cursor.moveToLast();
                do {
                    POIObject mPoi = new POIObject();

                    String strLatX = cursor.getString(1);
                    String strLatY = cursor.getString(2);
                    // Stored coordinates are strings; getLocationNum turns them back into the ints
                    // written by getEncryptNum in insertPoi. Unlike the often-address readers,
                    // this method keeps rows whose value comes back as -1.
                    int latx = DataAnalysis.getLocationNum(strLatX);
                    int laty = DataAnalysis.getLocationNum(strLatY);
                    String strName = cursor.getString(3);
                    String strAddress = cursor.getString(4);
                    String strPhone = cursor.getString(5);
                    String strDetail = cursor.getString(6);
                    String strRegionName = cursor.getString(7);
                    String strLink = cursor.getString(8);
                    String strTypeName = cursor.getString(9);

                    mPoi.setFavID(cursor.getInt(0));
                    mPoi.setLat(latx);
                    mPoi.setLon(laty);
                    mPoi.setName(strName);
                    mPoi.setAddress(strAddress);
                    mPoi.setPhone(strPhone);
                    mPoi.setDetail(strDetail);
                    mPoi.setRegionName(strRegionName);
                    mPoi.setLink(strLink);
                    mPoi.setTypeName(strTypeName);

                    // Mark 1 reads index 13 and mark 2 index 12, matching insertPoi, which writes
                    // number to "touser" for mark 1 and "fromuser" for mark 2. Any other mark
                    // leaves number unset.
                    if (poimark == 1) {
                        mPoi.number = cursor.getString(13);
                    } else if (poimark == 2) {
                        mPoi.number = cursor.getString(12);
                    }
                   
                    // The date column also depends on the mark: 14 for mark 1, 15 for mark 2, and
                    // 17 for every other value including -1.
                    if (poimark == 1) {
                        mPoi.date = cursor.getLong(14);
                    } else if (poimark == 2) {
                        mPoi.date = cursor.getLong(15);
                    } else {
                        mPoi.date = cursor.getLong(17);
                    }
                    mPoi.state = cursor.getInt(16);

                    // 常用地址名称
                    String oftenAddressName = cursor.getString(18);
                    mPoi.setOftenAddressName(oftenAddressName);
                    mPoi.setNid(cursor.getString(19));

                    // 是否站点
                    int isStation = cursor.getInt(20);
                    // Only the stored integer 1 marks a station; 0, null or any other value reads
                    // as not a station, the same 1/0 encoding insertPoi writes.
                    if (isStation == 1) {
                        mPoi.setStation(true);
                    } else {
                        mPoi.setStation(false);
                    }
                    vPois.addElement(mPoi);
                } while (cursor.moveToPrevious());
            }
            return vPois;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vPois;
    }

   

    /**
     * Deletes every row of a flag (and mark, unless -1) one by one: it first queries the matching
     * ids, then issues a separate delete by _id for each.
     */
    public static void deleteAlls(Context c, int poiflag, int poimark) {// 删除所有
        String where = "poiflag = " + poiflag;
        if (poimark != -1) {
            where = where + " AND poimark = " + poimark;
        }
        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToLast();
                do {
                    int id = cursor.getInt(0);
                    String where2 = "_id = " + id;
                    // Each delete goes through the resolver on its own, so if one throws, the rows
                    // deleted before it stay deleted and the rest remain.
                    c.getContentResolver().delete(Favorite.CONTENT_URI, where2,
                            null);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The refresh runs whether or not the query or deletes succeeded.
        NaviManager.getNaviManager().updateMyPois();
    }

    /**
     * Counts rows of a flag, with poimark and state each dropped from the filter when -1. For flag
     * 3, mark -1, state 0 the clause is "poiflag = 3 AND state = 0". Returns 0 for a null cursor
     * or on any exception.
     */
    public static int getCount(Context c, int poiflag, int poimark, int state) {
        // poimark或state为-1时不参与筛选
        String where = "poiflag = " + poiflag;
        if (poimark != -1) {
            where = where + " AND poimark = " + poimark;
        }
        if (state != -1) {
            where = where + " AND state = " + state;
        }

        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, null, null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 按名称获取最后一条记录
     */
    public static POIObject getOffenAddress(Context c, String naviName,
            int poiflag, int poimark) {
        // Flag 3 matches the given name against oftenaddressname and every other flag against
        // poiname; the name goes in as a bound argument, not into the clause text.
        String where = "poiflag = " + poiflag;
        // 常用地址
        if (poiflag == 3) {
            where = where + " AND oftenaddressname = ?";
        } else {// 其它
            where = where + " AND poiname = ?";
        }
        // String.valueOf turns a null naviName into the text "null", so the argument array never
        // holds null.
        String[] whereArgs = new String[] { String.valueOf(naviName) };
        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                // When several rows share the name, the last cursor row is the one returned.
                cursor.moveToLast();

                POIObject mPoi = new POIObject();
                String strLatX = cursor.getString(1);
                String strLatY = cursor.getString(2);
                int latx = DataAnalysis.getLocationNum(strLatX);
                int laty = DataAnalysis.getLocationNum(strLatY);

                // 坐标无效时返回null
                if (latx == -1 || laty == -1) {
                    return null;
                }

                String strName = cursor.getString(3);
                String strAddress = cursor.getString(4);
                String strPhone = cursor.getString(5);
                String strDetail = cursor.getString(6);
                String strRegionName = cursor.getString(7);
                String strLink = cursor.getString(8);
                String strTypeName = cursor.getString(9);

                mPoi.setFavID(cursor.getInt(0));
                mPoi.setLat(latx);
                mPoi.setLon(laty);
                mPoi.setName(strName);
                mPoi.setAddress(strAddress);
                mPoi.setPhone(strPhone);
                mPoi.setDetail(strDetail);
                mPoi.setRegionName(strRegionName);
                mPoi.setLink(strLink);
                mPoi.setTypeName(strTypeName);

                if (poimark == 1) {

                    mPoi.number = cursor.getString(13);
                } else if (poimark == 2) {
                    mPoi.number = cursor.getString(12);
                }
               
                if (poimark == 1) {
                    mPoi.date = cursor.getLong(14);
                } else if (poimark == 2) {
                    mPoi.date = cursor.getLong(15);
                } else {
                    mPoi.date = cursor.getLong(17);
                }
                mPoi.state = cursor.getInt(16);

                // The often-address name is copied only for flag 3; for other flags it stays at
                // the POIObject default. The station flag is never read here.
                if (poiflag == 3) {
                    // 常用地址名称
                    String oftenAddressName = cursor.getString(18);
                    mPoi.setOftenAddressName(oftenAddressName);
                }

                mPoi.setNid(cursor.getString(19));
                return mPoi;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

  

    /**
     * Stores a message as a flag-3 row with the text in poiname; no coordinates are written, so
     * readers that decode coordinates see -1 for these rows.
     */
    public static void insertTmpMsg(Context c, String msg, int poimark, int state) {// 插入消息
        try {
            ContentValues cont = new ContentValues();
            cont.put("poiname", msg);
            cont.put("poiflag", 3);
            cont.put("poimark", poimark);
            cont.put("state", state);
            c.getContentResolver().insert(Favorite.CONTENT_URI, cont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an array sized to the number of matching rows and places each message at the slot
     * given by the integer in column 11, not by cursor order. For three rows whose column 11 holds
     * 2, 0, 1 with texts "c", "a", "b", the result is ["a", "b", "c"]. Returns null when nothing
     * matches.
     */
    public static String[] getTmpMsgs(Context c, int poiflag, int poimark,
            int state) {// 获取所有消息
        String where = "poiflag = " + poiflag;
        if (poimark != -1) {
            where = where + " AND poimark = " + poimark;
        }
        if (state != -1) {
            where = where + " AND state = " + state;
        }

        String[] tmpArrs = null;
        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, null, null);
            // A null cursor returns tmpArrs, which is still null here.
            if (cursor == null) {
                return tmpArrs;
            }
            int count = cursor.getCount();
            if (count > 0) {
                tmpArrs = new String[count];
                cursor.moveToLast();
                do {
                    // The slot index comes from stored data, so the array's order depends on those
                    // values; an exception while filling goes to the catch, which returns the
                    // partly filled array.
                    int curIndex = cursor.getInt(11);
                    String msg = cursor.getString(3);
                    tmpArrs[curIndex] = msg;
                } while (cursor.moveToPrevious());
                return tmpArrs;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return tmpArrs;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Deletes the rows of a flag, optionally one mark, with a given state, and returns the
     * provider's delete count. A state of -1 returns 0 at once, so this never deletes all states
     * of a flag.
     */
    public static int deleteTmpMsg(Context c, int poiflag, int poimark,
            int state) {
        if (state == -1) {
            return 0;
        }
        try {
            StringBuffer sb = new StringBuffer("poiflag = "
                    + poiflag);
            if (poimark != -1) {
                sb.append(" AND poimark = " + poimark);
            }
            // This test always passes, since -1 returned above; the state condition is always
            // appended.
            if (state != -1) {
                sb.append(" AND state = " + state);
            }
            return c.getContentResolver().delete(Favorite.CONTENT_URI,
                    sb.toString(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Tells whether mPoi is already stored under the flag and mark. When mPoi has an nid, only
     * saved rows with the same non-empty nid match; otherwise name, lat and lon must all be equal.
     * It loads every matching row through getAlls, so cost grows with the table.
     */
    public static Boolean isFavorited(Context c, POIObject mPoi, int poiflag,
            int poimark) {
        Boolean isFavorited = false;
        if (mPoi == null) {
            return false;
        }
        Vector<POIObject> allSavedData = getAlls(c, poiflag, poimark);
        if (allSavedData != null && allSavedData.size() > 0) {
            for (POIObject savdPoi : allSavedData) {
                // The mode is set by mPoi, not the saved row: a POI with an nid never matches a
                // saved row lacking one, even with the same name and coordinates.
                if (!StringUtil.isNull(mPoi.getNid())) {
                    if (!StringUtil.isNull(savdPoi.getNid())
                            && savdPoi.getNid().equals(mPoi.getNid())) {
                        return true;
                    }
                } else {
                    if ((mPoi.getName().equals(savdPoi.getName()))
                            && mPoi.getLat() == savdPoi.getLat()
                            && mPoi.getLon() == savdPoi.getLon()) {
                        return true;
                    }
                }
            }
        }

        return isFavorited;
    }

    /**
     * Duplicate check used for favorites: a match is any saved row whose often-address name equals
     * mPoi's, ignoring coordinates and nid.
     */
    private static Boolean isPOINameFavorited(Context c, POIObject mPoi,
            int poiflag, int poimark) {
        Boolean isFavorited = false;
        if (mPoi == null) {
            return false;
        }
        Vector<POIObject> allSavedData = getAlls(c, poiflag, poimark);
        if (allSavedData != null && allSavedData.size() > 0) {
            for (POIObject savdPoi : allSavedData) {
                // equals is called on mPoi's often-address name, so mPoi must carry a non-null one
                // for this call.
                if ((mPoi.getOftenAddressName()
                        .equals(savdPoi.getOftenAddressName()))) {
                    return true;
                }
            }
        }
        return isFavorited;
    }

    /**
     * 查找历史poi点对应收藏id，有返回poi，没有返回null
     */
    public static POIObject getSavedHistoryFavId(Context c, POIObject mPoi,
            int poiflag, int poimark) {
        Vector<POIObject> allSavedData = getAlls(c, poiflag, poimark);
        if (allSavedData != null && allSavedData.size() > 0) {
            for (POIObject savdPoi : allSavedData) {
                if (!StringUtil.isNull(mPoi.getNid())) {
                    if (!StringUtil.isNull(savdPoi.getNid())
                            && savdPoi.getNid().equals(mPoi.getNid())) {
                        mPoi.setFavID(savdPoi.getFavID());
                        return mPoi;
                    }
                } else {
                    if ((mPoi.getName().equals(savdPoi.getName()))
                            && mPoi.getLat() == savdPoi.getLat()
                            && mPoi.getLon() == savdPoi.getLon()) {
                        mPoi.setFavID(savdPoi.getFavID());
                        return mPoi;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Saves a POI by flag and returns 0 on insert or update, 1 when a favorite already exists, 2
     * on null input or insert failure. Flags 3 and 5 insert with no duplicate check and return
     * before the refresh. Flag 1 checks duplicates across all marks, and flag 4 reuses an existing
     * history row. Any other flag inserts nothing, still refreshes and returns 0.
     */
    public static int insertPoiData(Context c, POIObject mPoi, int poiflag,
            int poiMark) {
        int result = 0;
        if (mPoi == null) {
            return 2;
        }
        POIObject savedPoi = null;
        boolean isExist = false;

        if (poiflag == 3 || poiflag == 5) {// 常用地址与快捷导航
            return insertPoi(c, mPoi, poiflag, poiMark);
        } else if (poiflag == 1) {// 收藏
            // Mark -1 makes the duplicate check cover every mark of flag 1, not just poiMark.
            isExist = isPOINameFavorited(c, mPoi, poiflag, -1);

            if (isExist) {
                result = 1;
            } else {
                result = insertPoi(c, mPoi, poiflag, poiMark);
            }
        } else if (poiflag == 4) {// 历史
            // For history, a match by nid or by name plus coordinates updates that row's text
            // fields instead of adding a second copy.
            savedPoi = getSavedHistoryFavId(c, mPoi, poiflag, -1);

            if (savedPoi != null) {
                updateHistoryData(c, savedPoi);
                result = 0;
            } else {
                result = insertPoi(c, mPoi, poiflag, poiMark);
            }
        }
        NaviManager.getNaviManager().updateMyPois();

        return result;
    }

    private static int insertPoi(Context c, POIObject mPoi, int poiflag,
            int poimark) {
        // Coordinates are encoded before the try, so an exception from encoding is not turned into
        // code 2.
        String strLatX = DataAnalysis.getEncryptNum(mPoi.getLat());
        String strLatY = DataAnalysis.getEncryptNum(mPoi.getLon());
        try {

            // The name is stored as given while the other text fields go through Utils.formatStr;
            // updateOftenDataAddress and updateShortCutData format the name too.
            String name = mPoi.getName();
            String address = Utils.formatStr(mPoi.getAddress());
            String phone = Utils.formatStr(mPoi.getPhone());
            String detail = Utils.formatStr(mPoi.getDetail());
            String regionName = Utils.formatStr(mPoi.getRegionName());
            String latLink = Utils.formatStr(mPoi.getLink());
            String typeName = Utils.formatStr(mPoi.getTypeName());

            ContentValues cont = new ContentValues();
            cont.put("latitude", strLatX);
            cont.put("longitude", strLatY);
            cont.put("poiname", name);
            cont.put("poiaddress", address);
            cont.put("poiphone", phone);
            cont.put("poidetail", detail);
            cont.put("poicity", regionName);
            cont.put("poilink", latLink);
            cont.put("poitype", typeName);
            // The number goes to "touser" for mark 1 and "fromuser" for mark 2, the columns read
            // back at indexes 13 and 12; other marks store no number.
            if (poimark == 1) {
                cont.put("touser", mPoi.number);
            } else if (poimark == 2) {
                cont.put("fromuser", mPoi.number);
            }
            cont.put("poiflag", poiflag);
            cont.put("poimark", poimark);
            cont.put("state", mPoi.state);
            cont.put("oftenaddressname", mPoi.getOftenAddressName());
            // The boolean becomes 1 or 0, which the readers turn back by testing for 1.
            int isstation = 0;
            if (mPoi.isStation()) {
                isstation = 1;
            }
            cont.put("isstation", isstation);

            cont.put("nid", mPoi.getNid());
            c.getContentResolver().insert(Favorite.CONTENT_URI, cont);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;// 插入出错
        }
        return 0;
    }

    /**
     * Deletes the listed _id values within one flag, and one mark unless -1, in a single delete,
     * returning the provider's count. ids outside that flag or mark are not removed.
     */
    public static int deleteFavortite(Context c, ArrayList<Integer> lists,
            int poiflag, int poimark) {
        if (lists == null || lists.isEmpty()) {
            return 0;
        }

        int ids_length = lists.size();
        int count = 0;
        StringBuffer sb = new StringBuffer("poiflag = "
                + poiflag);
        if (poimark != -1) {
            // This appends "poimark=" with no spaces, which reads the same in SQL as the spaced
            // form used elsewhere.
            sb.append(" AND poimark").append("=").append(poimark);
        }
        int cur_id;
        for (int i = 0; i < ids_length; i++) {
            cur_id = lists.get(i);

            if (i == 0) {
                // For ids [4, 7], flag 1 and mark -1 this builds "poiflag = 1 AND (_id=4 OR
                // _id=7)". An empty list returns 0 before this loop, so nothing is deleted.
                sb.append(" AND (");
            } else {
                sb.append(" OR ");
            }
            sb.append("_id").append("=").append(cur_id);

            // The closing parenthesis is added after the last id only, so a one-element list gives
            // "AND (_id=4)".
            if (i == ids_length - 1) {
                sb.append(")");
            }
        }

        if (!("".equals(sb.toString()))) {
            count = c.getContentResolver().delete(Favorite.CONTENT_URI,
                    sb.toString(), null);
        }
        return count;
    }

    /**
     * Rewrites only name, address, phone and detail on the row addressed by favID appended to the
     * content URI; coordinates, flag, mark and date are left as stored. savedPoi must carry the
     * favID set by getSavedHistoryFavId.
     */
    public static void updateHistoryData(Context c, POIObject savedPoi) {
        try {
            String name = savedPoi.getName();
            String address = Utils.formatStr(savedPoi.getAddress());
            String phone = Utils.formatStr(savedPoi.getPhone());
            String detail = Utils.formatStr(savedPoi.getDetail());

            ContentValues cont = new ContentValues();
            cont.put("poiname", name);
            cont.put("poiaddress", address);
            cont.put("poiphone", phone);
            cont.put("poidetail", detail);

            // The id is appended as a path segment, so the update targets that single row and
            // passes no where clause.
            Uri url = Uri.withAppendedPath(Favorite.CONTENT_URI, "" + savedPoi.getFavID());
            c.getContentResolver().update(url, cont, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the place data of every flag-3 row whose often-address name equals poiOldName,
     * leaving that name itself unchanged. Returns 0 on success and 2 on failure; the refresh only
     * follows a successful update.
     */
    public static int updateOftenDataAddress(Context c, POIObject poiData,
            String poiOldName, int poimark) {
        String where = "poiflag = 3";
        where = where + " AND oftenaddressname = ?";
        // A null poiOldName becomes the text "null" through String.valueOf.
        String[] whereArgs = new String[] { String.valueOf(poiOldName) };
        try {
            String strLatX = DataAnalysis.getEncryptNum(poiData.getLat());
            String strLatY = DataAnalysis.getEncryptNum(poiData.getLon());

            String address = Utils.formatStr(poiData.getAddress());
            String phone = Utils.formatStr(poiData.getPhone());
            String detail = Utils.formatStr(poiData.getDetail());
            String regionName = Utils.formatStr(poiData.getRegionName());
            String link = Utils.formatStr(poiData.getLink());
            String typeName = Utils.formatStr(poiData.getTypeName());
            String name = Utils.formatStr(poiData.getName());

            ContentValues cont = new ContentValues();
            cont.put("latitude", strLatX);
            cont.put("longitude", strLatY);
            cont.put("poiname", name);
            cont.put("poiaddress", address);
            cont.put("poiphone", phone);
            cont.put("poidetail", detail);
            cont.put("poicity", regionName);
            cont.put("poilink", link);
            cont.put("poitype", typeName);
            // As on insert, mark 1 writes the number to "touser" and mark 2 to "fromuser"; any
            // other mark keeps the stored number.
            if (poimark == 1) {
                cont.put("touser", poiData.number);
            } else if (poimark == 2) {
                cont.put("fromuser", poiData.number);
            }
            cont.put("nid", poiData.getNid());

            c.getContentResolver()
                    .update(Favorite.CONTENT_URI, cont, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;// 更新出错
        }
        NaviManager.getNaviManager().updateMyPois();
        return 0;
    }

    /**
     * Renames often addresses from one name to another. Returns 1 without changing anything when a
     * row already has the new name, 0 after the update, 2 on failure. Renaming to the same
     * existing name therefore returns 1.
     */
    public static int updateOftenAddressName(Context c, String oriOftenAddName,
            String newOftenAddName) {
        int iResult = -1;
        // This calls the String overload, which is true only when a flag-3 row with that name
        // exists and the stored name is non-empty.
        if (isSavedOftenAddress(c, newOftenAddName)) {
            iResult = 1;
        } else {
            try {
                ContentValues cont = new ContentValues();
                cont.put("oftenaddressname", newOftenAddName);
                String where = "poiflag = 3";
                where = where + " AND oftenaddressname = ?";
                String[] whereArgs = new String[] { String.valueOf(oriOftenAddName) };
                // Every flag-3 row bearing the old name is renamed, not only the first.
                c.getContentResolver().update(Favorite.CONTENT_URI, cont, where,
                        whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
                return 2;// 更新出错
            }
            NaviManager.getNaviManager().updateMyPois();
            iResult = 0;
        }
        return iResult;
    }

    /**
     * 删除某一类型中与poiObj对应的一条数据
     */
    public static int deleteOneTypeData(Context c, POIObject poiObj, int poiflag) {
        int count = 0;
        POIObject savedPoi = getSavedHistoryFavId(c, poiObj, poiflag, -1);
        if (savedPoi != null) {
            StringBuffer sb = new StringBuffer("poiflag = "
                    + poiflag);
            // The id is written as a quoted value; the condition still limits the delete to the
            // row found above.
            sb.append(" And _id = '" + savedPoi.getFavID() + "'");
            if (!("".equals(sb.toString()))) {
                count = c.getContentResolver().delete(Favorite.CONTENT_URI,
                        sb.toString(), null);
            }
        }
        NaviManager.getNaviManager().updateMyPois();
        return count;
    }

    /**
     * 判断poi是否已保存为常用地址
     */
    public static boolean isSavedOftenAddress(Context c, POIObject mPoi) {
        boolean isSaved = false;
        Vector<POIObject> savedOftenAddress = getAllOfenAddress(c, -1, false);
        if (savedOftenAddress != null && savedOftenAddress.size() > 0) {
            for (POIObject savdPoi : savedOftenAddress) {
                if (mPoi.getName().equals(savdPoi.getName())
                        && mPoi.getAddress().equals(savdPoi.getAddress())
                        && mPoi.getLat() == savdPoi.getLat()
                        && mPoi.getLon() == savdPoi.getLon()) {
                    isSaved = true;
                    break;
                }
            }
        }

        return isSaved;
    }

    /**
     * Returns the often-address name of the first flag-3 row whose poiname equals mPoi's name, or
     * null when the name is null or empty, nothing matches, or the query fails.
     */
    public static String getSaveOftenAddressName(Context c, POIObject mPoi) {
        String strName = null;
        String where = "poiflag = 3";
        where = where + " AND poiname = ?";
        Cursor cursor = null;
        try {
            if (mPoi.getName() == null || (mPoi.getName()).equals("")) {
                return strName;
            }

            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, new String[] { mPoi.getName() }, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                strName = cursor.getString(18);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return strName;
    }

    /**
     * True only if a flag-3 row carries this often-address name and that stored value is neither
     * null nor empty; only the first matching row is checked.
     */
    public static boolean isSavedOftenAddress(Context c,
            String oftenAddressName) {
        String where = "poiflag = 3";
        where = where + " AND oftenaddressname = ?";
        String[] whereArgs = new String[] { String.valueOf(oftenAddressName) };

        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String strOftenAddName = cursor.getString(18);
                // A null stored name returns false at once, before the empty-string test.
                if (strOftenAddName == null) {
                    return false;
                }

                if (!(strOftenAddName.equals(""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Loads the first flag-3 row with this often-address name and returns it as a POIObject, or
     * null when none exists, a coordinate is -1 or the name is empty. poimark chooses the number
     * and date columns as in getAlls.
     */
    public static POIObject getSaveOftenAddress(Context c, int poimark,
            String oftenAddressName) {
        String where = "poiflag = 3";
        where = where + " AND oftenaddressname = ?";
        String[] whereArgs = new String[] { String.valueOf(oftenAddressName) };

        POIObject mPoi = null;
        Cursor cursor = null;
        try {
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, whereArgs, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Unlike getOffenAddress, which takes the last match, this takes the first row.
                cursor.moveToFirst();

                mPoi = new POIObject();

                String strLatX = cursor.getString(1);
                String strLatY = cursor.getString(2);
                int latx = DataAnalysis.getLocationNum(strLatX);
                int laty = DataAnalysis.getLocationNum(strLatY);

                // 坐标无效时返回null
                if (latx == -1 || laty == -1) {
                    // This return runs inside the try, so the finally block still closes the
                    // cursor.
                    return null;
                }

                String strName = cursor.getString(3);
                String strAddress = cursor.getString(4);
                String strPhone = cursor.getString(5);
                String strDetail = cursor.getString(6);
                String strRegionName = cursor.getString(7);
                String strLink = cursor.getString(8);
                String strTypeName = cursor.getString(9);

                mPoi.setFavID(cursor.getInt(0));
                mPoi.setLat(latx);
                mPoi.setLon(laty);
                mPoi.setName(strName);
                mPoi.setAddress(strAddress);
                mPoi.setPhone(strPhone);
                mPoi.setDetail(strDetail);
                mPoi.setRegionName(strRegionName);
                mPoi.setLink(strLink);
                mPoi.setTypeName(strTypeName);

                if (poimark == 1) {
                    mPoi.number = cursor.getString(13);
                } else if (poimark == 2) {
                    mPoi.number = cursor.getString(12);
                }
               
                if (poimark == 1) {
                    mPoi.date = cursor.getLong(14);
                } else if (poimark == 2) {
                    mPoi.date = cursor.getLong(15);
                } else {
                    mPoi.date = cursor.getLong(17);
                }
                mPoi.state = cursor.getInt(16);

                // 常用地址名称
                String oftenAddName = cursor.getString(18);
                mPoi.setOftenAddressName(oftenAddName);

                mPoi.setNid(cursor.getString(19));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 名称为空或坐标无效时返回null
        if (mPoi == null || StringUtil.isNull(mPoi.getName())
                || mPoi.getLat() == -1 || mPoi.getLon() == -1) {
            return null;
        }
        return mPoi;
    }

    
    /**
     * Returns all flag-3 rows sorted by state, in cursor order, or null when there are none.
     * poimark does not filter; it only picks the number and date columns. When bTrue is set, rows
     * whose two coordinates both decode to -1 are skipped; a row with only one bad coordinate is
     * kept.
     */
    public static Vector<POIObject> getAllOfenAddress(Context c, int poimark,
            boolean bTrue) {// 获取所有常用地址
        String where = "poiflag = 3";
        // The bare column name sorts state in ascending order, the SQL default.
        String orderby = " state ";

        Vector<POIObject> vPois = null;
        Cursor cursor = null;
        try {

            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, null, orderby);
            if (cursor != null && cursor.getCount() > 0) {
                vPois = new Vector<POIObject>();

                // This reader walks forward, so its order is the sort order, unlike getAlls which
                // walks backward.
                cursor.moveToFirst();
                do {
                    POIObject mPoi = new POIObject();

                    String strLatX = cursor.getString(1);
                    String strLatY = cursor.getString(2);
                    int latx = DataAnalysis.getLocationNum(strLatX);
                    int laty = DataAnalysis.getLocationNum(strLatY);

                    // 过滤坐标无效的地址
                    if (bTrue && latx == -1 && laty == -1) {
                        continue;
                    }

                    String strName = cursor.getString(3);
                    String strAddress = cursor.getString(4);
                    String strPhone = cursor.getString(5);
                    String strDetail = cursor.getString(6);
                    String strRegionName = cursor.getString(7);
                    String strLink = cursor.getString(8);
                    String strTypeName = cursor.getString(9);

                    mPoi.setFavID(cursor.getInt(0));
                    mPoi.setLat(latx);
                    mPoi.setLon(laty);
                    mPoi.setName(strName);
                    mPoi.setAddress(strAddress);
                    mPoi.setPhone(strPhone);
                    mPoi.setDetail(strDetail);
                    mPoi.setRegionName(strRegionName);
                    mPoi.setLink(strLink);
                    mPoi.setTypeName(strTypeName);

                    if (poimark == 1) {
                        mPoi.number = cursor.getString(13);
                    } else if (poimark == 2) {
                        mPoi.number = cursor.getString(12);
                    }
                   
                    if (poimark == 1) {
                        mPoi.date = cursor.getLong(14);
                    } else if (poimark == 2) {
                        mPoi.date = cursor.getLong(15);
                    } else {

                        mPoi.date = cursor.getLong(17);
                    }
                    mPoi.state = cursor.getInt(16);

                    // 常用地址名称
                    String oftenAddName = cursor.getString(18);
                    mPoi.setOftenAddressName(oftenAddName);

                    mPoi.setNid(cursor.getString(19));
                    vPois.addElement(mPoi);
                } while (cursor.moveToNext());
            }

            return vPois;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vPois;
    }

   

    /**
     * Returns the often-address name of the flag-3 row matching mPoi by name, address, lat and
     * lon. The loop has no break, so when several rows match, the last one in state order wins;
     * null when none match.
     */
    public static String getSavedOftenAddName(Context c, POIObject mPoi) {
        String oftenAddName = null;
        Vector<POIObject> savedOftenAddress = getAllOfenAddress(c, -1, false);
        if (savedOftenAddress != null && savedOftenAddress.size() > 0) {
            for (POIObject savdPoi : savedOftenAddress) {
                if (mPoi.getName().equals(savdPoi.getName())
                        && mPoi.getAddress().equals(savdPoi.getAddress())
                        && mPoi.getLat() == savdPoi.getLat()
                        && mPoi.getLon() == savdPoi.getLon()) {
                    oftenAddName = savdPoi.getOftenAddressName();
                }
            }
        }

        return oftenAddName;
    }

  
    /**
     * True when at least one flag-5 row has poiname equal to mPoi's name; false for a null or
     * empty name, no match, or a failed query.
     */
    public static boolean getSaveShortNaviName(Context c, POIObject mPoi) {
        String where = "poiflag = 5";
        where = where + " AND poiname = ?";
        Cursor cursor = null;
        try {
            if (mPoi.getName() == null || (mPoi.getName()).equals("")) {
                return false;
            }
            cursor = c.getContentResolver().query(Favorite.CONTENT_URI,
                    Favorite.project, where, new String[] { mPoi.getName() }, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Rewrites the place data of every flag-5 row whose poiname equals poiData's name. The match
     * uses the raw name while the stored name goes through Utils.formatStr, so later matches use
     * the formatted value. Returns 0 or 2 and, unlike the often-address update, runs no refresh.
     */
    public static int updateShortCutData(Context c, POIObject poiData,
            int poimark) {
        String where = "poiflag = 5";
        where = where + " AND poiname = ?";
        String[] whereArgs = new String[] { String.valueOf(poiData.getName()) };
        try {
            String strLatX = DataAnalysis.getEncryptNum(poiData.getLat());
            String strLatY = DataAnalysis.getEncryptNum(poiData.getLon());

            String address = Utils.formatStr(poiData.getAddress());
            String phone = Utils.formatStr(poiData.getPhone());
            String detail = Utils.formatStr(poiData.getDetail());
            String regionName = Utils.formatStr(poiData.getRegionName());
            String link = Utils.formatStr(poiData.getLink());
            String typeName = Utils.formatStr(poiData.getTypeName());
            String name = Utils.formatStr(poiData.getName());

            ContentValues cont = new ContentValues();
            cont.put("latitude", strLatX);
            cont.put("longitude", strLatY);
            cont.put("poiname", name);
            cont.put("poiaddress", address);
            cont.put("poiphone", phone);
            cont.put("poidetail", detail);
            cont.put("poicity", regionName);
            cont.put("poilink", link);
            cont.put("poitype", typeName);
            // The number goes to "touser" for mark 1 and "fromuser" for mark 2, the same split
            // used on insert.
            if (poimark == 1) {
                cont.put("touser", poiData.number);
            } else if (poimark == 2) {
                cont.put("fromuser", poiData.number);
            }
            cont.put("nid", poiData.getNid());

            c.getContentResolver()
                    .update(Favorite.CONTENT_URI, cont, where, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return 2;// 更新出错
        }
        return 0;
    }


}
