/*
 * Static helpers over the business type table and status map held by AppContext. The type lookups
 * re-read the table through getBusinessTypes, which also refreshes DES_TYPE_DETAIL, and number
 * cells row by row from 0 as AppContext does. Status ids are ordered as sorted strings.
 */
package com.allelin.domesticservice2.biz;

import com.allelin.domesticservice2.app.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class OrderBizUtil {

  //业务类型描述明细(每一项)
  public static String[][] DES_TYPE_DETAIL = null;


  /**
   * Assigned by AppContext.getBusinessTypes, one entry per row of DES_TYPE_DETAIL.
   */
  public static String[] DES_TYPE_TOTAL ; //业务类型父项描述


  /**
   * Sums the row lengths, which is one more than the largest flat type index.
   */
  public static int getTypeCounts() {
    int count = 0;
    for (int i = 0; i < getBusinessTypes().length; i++) {
      for (int j = 0; j < getBusinessTypes()[i].length; j++) {
        count++;
      }
    }
    return count;
  }

  public static String[][] getBusinessTypes() {
    DES_TYPE_DETAIL = AppContext.getInstance().getBusinessTypes();
    return DES_TYPE_DETAIL;
  }


  /**
   * 按id排序后获取第n个状态id
   * @param i 第n个(从1开始)
   */
  public static String getStatusId(int i) {
    Map<String, String> map = AppContext.getInstance().getStatusMap();
    // Ids sort as strings, so "2", "3" and "10" order as "10", "2", "3", and i=1 returns "10"; an
    // i outside 1 to size returns null.
    Set<String> set = new TreeSet<>(map.keySet());
    int searchIndex = 1;
    for (String id : set) {
      if (i == searchIndex) {
        return id;
      }
      searchIndex++;
    }
    return null;
  }


  /**

  * 描述: 根据业务类型的Id返回名称

  * @param ids:业务类型的Id

  * @return: List<String>
   */
  public static List<String> getTypeDetailDes(Set<String> ids) {
    Map<String, String> map = AppContext.getInstance().getTypeNameMap();
    Set<String> allIds = map.keySet();
    List<String> idNames = new ArrayList<>();
    // Names follow the iteration order of ids, and ids missing from the map add nothing.
    for (String searchId : ids) {
      for (String id : allIds) {
        if (id.equals(searchId)) {
          idNames.add(map.get(id));
        }
      }
    }
    return idNames;
  }


  /**
   * Returns the flat index of the first cell equal to desType, or -2 when none matches.
   */
  public static int getType(String desType) {

    int type = 0;//所竖列数

    //noinspection ForLoopReplaceableByForEach
    for (int i = 0; i < getBusinessTypes().length; i++) {
      for (int j = 0; j < getBusinessTypes()[i].length; j++) {
        if (getBusinessTypes()[i][j].equals(desType)) {
          return type;
        }
        type++;
      }
    }
    return -2;
  }

  /**
   * Uses the same row-major numbering as getType, from the id's row and column in the table.
   */
  public static int getTypeByTypeId(String serverType) {
    // Null, empty and unknown ids all give -1, apart from getType's -2 for an unknown name.
    if (serverType == null || serverType.length() == 0) {
      return -1;
    }
    Integer[] index = AppContext.getInstance().getTypeIndexMap().get(serverType);
    if (index == null) {
      return -1;
    }
    return Integer.valueOf(AppContext.getInstance().getIntType(index[0], index[1]));
  }
}
