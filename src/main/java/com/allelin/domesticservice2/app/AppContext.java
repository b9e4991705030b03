/*
 * Application subclass that keeps the process-wide instance and sets up location, image loading
 * and crash reporting when the app starts. It also loads and caches business types and statuses.
 * getBusinessTypes turns a flat list of items into a table of child names grouped by parent, plus
 * id-to-name and id-to-position maps. The other type lookups number the table's cells row by row
 * from 0, a flat "int type". The type and status getters load on first call and keep the result
 * until the matching clean method resets it. getInstance returns null until onCreate has run.
 */
package com.allelin.domesticservice2.app;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.allelin.domesticservice2.biz.OrderBizUtil;
import com.allelin.domesticservice2.core.bean.BusinessStatus;
import com.allelin.domesticservice2.core.bean.BusinessType;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.core.bean.server.GetBusinessStatusResp;
import com.allelin.domesticservice2.core.bean.server.GetBusinessTypesResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.core.net.OkHttpUtil;
import com.allelin.domesticservice2.ui.service.LocationService;
import com.allelin.domesticservice2.z.core.env.EnvUtil;
import com.allelin.domesticservice2.z.core.http.OkHttpDownLoader;
import com.allelin.domesticservice2.z.third.BuglyUtil;
import com.allelin.domesticservice2.z.third.BugtagsUtil;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppContext extends MultiDexApplication {

  private static final String TAG = "AppContext";

  /**
   * Set in init during onCreate and read by getInstance and showToast.
   */
  private static AppContext application;

  private Vender operator;

  /**
   * Status names in the order of the loaded list; null until getBusinessStatuses loads or after
   * cleanBusinessStatuses.
   */
  private String[] businessStatuses;

  /**
   * One row per parent type, in order of first appearance, each holding that parent's child type
   * names.
   */
  private String[][] businessTypes;

  /**
   * Status id to status name, rebuilt together with businessStatuses.
   */
  private Map<String, String> statusMap;

  /**
   * Type id to name for every loaded item, including items left out of the table for a null name
   * or parent.
   */
  private Map<String, String> typeNameMap;

  /**
   * key=typeId,value=[parentIndex, subIndex]
   */
  private Map<String, Integer[]> typeIndexMap;

  public LocationService locationService;

  /**
   * Parent name for each row of businessTypes at the same index, published to
   * OrderBizUtil.DES_TYPE_TOTAL.
   */
  private String[] typeParent = null;


  public static AppContext getInstance() {
    return application;
  }


  @Override
  public void onCreate() {
    super.onCreate();
    Log.e(TAG, "AppContext.onCreate: ");
    // Runs init first so getInstance already returns this object while the later setup steps run.
    init();
    initImage();
    BuglyUtil.initBugly(this);
    BugtagsUtil.start(this);
  }

  private void init() {
    locationService = new LocationService(getApplicationContext());
    AppContext.application = this;

    registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks());
  }

  private void initImage() {
    // detectFileUriExposure exists from API 18, so the VM policy is only set on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
          .detectFileUriExposure()
          .build());
    }

    Picasso.Builder builder = new Picasso.Builder(this);
    builder.downloader(new OkHttpDownLoader(OkHttpUtil.getClient()));
    Picasso built = builder.build();
    // Installs the OkHttp-backed Picasso as the global instance; Picasso's setSingletonInstance
    // throws once a singleton exists, so this must run before any other Picasso use.
    Picasso.setSingletonInstance(built);
  }


  public Vender getOperator() {
    return operator;
  }

  public void setOperator(Vender operator) {
    this.operator = operator;
  }


  public Map<String, String> getTypeNameMap() {
    // Calling getBusinessTypes triggers the lazy load that fills typeNameMap; null means no types
    // could be loaded.
    if (getBusinessTypes() == null) {
      return null;
    }
    return typeNameMap;
  }


  public Map<String, Integer[]> getTypeIndexMap() {
    if (getBusinessTypes() == null) {
      return null;
    }
    return typeIndexMap;
  }


  public Map<String, String> getStatusMap() {
    // Triggers the lazy status load, which fills statusMap along with the names.
    if (getBusinessStatuses() == null) {
      return null;
    }
    return statusMap;
  }

  /**
   * Builds the table once and caches it. Example with the list [x under A, y under A, z under B]:
   * counts become A=2, B=1 and indexMap A=0, B=1. Rows fill from the end backward, so the table is
   * [[y, x], [z]] and typeIndexMap gives x=[0,1], y=[0,0], z=[1,0]. Returns null, caching nothing,
   * when the chosen list is null or empty.
   */
  public String[][] getBusinessTypes() {
    if (businessTypes == null) {
      //加载业务类型.
      GetBusinessTypesResp resp = Domain.getBusinessTypes();
      System.gc();
      List<BusinessType> list = null;
      // A failed response falls back to the built-in default types.
      if (!resp.isSuccess()) {
        list = BusinessType.getDefaultTypes();
      } else {
        list = resp.getList();
      }
      if (list == null || list.size() == 0) {
        return null;
      }
      typeNameMap = new HashMap<>();
      for (BusinessType bt : list) {
        typeNameMap.put(bt.getId(), bt.getName());
      }
      Map<String, Integer> indexMap = new HashMap<>(); //父类在第几项
      Map<String, Integer> counts = new HashMap<>(); //每个父类有多少项

      //把集合分类并统计数量
      Iterator<BusinessType> it = list.iterator();
      while (it.hasNext()) {
        BusinessType t = it.next();
        String parentName = t.getParentName();
        String typeName = t.getName();
        if (typeName == null || parentName == null) {
          continue;
        }
        // Counts children per parent; a new parent's row index is the number of distinct parents
        // seen before it.
        boolean needAdd = true;
        Iterator<String> i = counts.keySet().iterator();
        while (i.hasNext()) {
          String name = i.next();
          if (parentName.equals(name)) {
            needAdd = false;
            counts.put(name, counts.get(name) + 1);
            break;
          }
        }
        if (needAdd) {
          counts.put(parentName, 1);
          indexMap.put(parentName, counts.size() - 1);
        }
      }
      //创建对应的二维数组

      businessTypes = new String[counts.size()][];
      typeParent = new String[counts.size()];
      //创建每个子项数据的数量.
      Iterator<String> parents = counts.keySet().iterator();
      while (parents.hasNext()) {
        String key = parents.next();
        if (key != null) {
          // Each row is sized to its parent's child count, and those counts then serve as fill
          // cursors in the next loop.
          businessTypes[indexMap.get(key)] = new String[counts.get(key)];
          typeParent[indexMap.get(key)] = key;
        }
      }
      typeIndexMap = new HashMap<>();

//    查找并添加子项,id是父类的索引,count是子项在父类下的索引
      for (int i = 0; i < list.size(); i++) {
        BusinessType t = list.get(i);
        String typeName = t.getName(), parentName = t.getParentName();
        if (typeName == null || parentName == null) {
          continue;
        }
        Iterator<String> keySet = counts.keySet().iterator();
        while (keySet.hasNext()) {
          String key = keySet.next();
          //父类
          if (key.equals(parentName)) {
            //父类索引
            Integer id = indexMap.get(key);
            //子项索引
            Integer count = counts.get(key) - 1;
            // Writes at count-1 and stores the decremented count, so each row fills from its last
            // slot down to 0.
            businessTypes[id][count] = typeName;
            //在typeIndexMap中加入来自服务器返回的每个item值和针对父item的2个索引.
            typeIndexMap.put(t.getId(), new Integer[] {id, count});
            //保存递减后的计数,同一父类的下一个子项放到前一个位置.
            counts.put(key, count);
            break;
          }
        }
      }
    }
    // Published to OrderBizUtil on every call, cached or not, so its static fields follow the
    // current table.
    OrderBizUtil.DES_TYPE_TOTAL = typeParent;
    OrderBizUtil.DES_TYPE_DETAIL = businessTypes;
    return businessTypes;
  }

  /**
   * 清除上次保存的业务类型,类调用结束后业务类型为null
   */
  public void cleanBusinessTypes() {
    // Only the table is reset; the next getBusinessTypes call reloads and rebuilds typeNameMap,
    // typeIndexMap and typeParent.
    businessTypes = null;
  }

  public String[] getBusinessStatuses() {
    if (businessStatuses == null) {
      //加载业务状态
      GetBusinessStatusResp resp = Domain.getBusinessStatuses();
      System.gc();
      List<BusinessStatus> list = null;
      // Same fallback as for types: defaults on failure, and null with nothing cached if the list
      // is empty.
      if (!resp.isSuccess()) {
        list = BusinessStatus.getDefaultStatuses();
      } else {
        list = resp.getBusinessStatuses();
      }
      if (list == null || list.size() == 0) {
        return null;
      }
      businessStatuses = new String[list.size()];
      statusMap = new HashMap<>();
      for (int i = 0; i < list.size(); i++) {
        // The name and map entry come from the same item, so names keep list order while the map
        // is keyed by id.
        businessStatuses[i] = list.get(i).getName();
        statusMap.put(list.get(i).getId(), list.get(i).getName());
      }
    }
    return businessStatuses;
  }

  /**
   * 清除上次保存的业务状态,类调用结束后业务状态为null
   */
  public void cleanBusinessStatuses() {
    businessStatuses = null;
  }

  /**
   * Maps the id to its name and returns the flat index of the first cell with that name; on [[y,
   * x], [z]], x's id yields "1". Returns "-2" when no cell matches, and needs the table already
   * loaded.
   */
  public String getIntType(String uuidId) {//根据*type_id*(Uuid)形式获取*type*(int类型),如:id=aa,name=bb,返回0
    int type = 0;
    String typeName = typeNameMap.get(uuidId);
    //noinspection ForLoopReplaceableByForEach
    for (String[] a : businessTypes) {
      for (String p : a) {
        if (p.equals(typeName)) {
          return String.valueOf(type);
        }
        type++;
      }
    }
    return String.valueOf(-2);
  }

  public String getTypeName(String intNumId) {//根据*type*(int类型)获取*type_name*(string类型)
    System.out.println("------------: " + intNumId);
    System.out.println("------------: " + Arrays.toString(businessTypes));
    // Non-numeric input leaves indexId at -1, which no cell position matches, so the method
    // returns null.
    int indexId = -1;
    try {
      indexId = Integer.valueOf(intNumId);
    } catch (Exception e) {
    }
    int indexFor = 0;
    for (String[] a : businessTypes) {
      for (String p : a) {
        // Counts cells row by row; on [[y, x], [z]], "2" returns z.
        if (indexFor++ == indexId) {
          return p;
        }
      }
    }
    return null;
  }


  /**
   * Inverse of getTypeIndex: (1, 0) on [[y, x], [z]] gives "2", and positions outside the table
   * give null.
   */
  public String getIntType(int parentIndex, int subIndex) {//根据父项索引和子项索引获取*type*(int类型)
    int type = 0;
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0; i < businessTypes.length; i++) {
      for (int j = 0; j < businessTypes[i].length; j++) {
        if (subIndex == j && parentIndex == i) {
          return String.valueOf(type);
        }
        type++;
      }
    }
    return null;
  }

  /**
   * Returns the length of the row holding the flat index; "1" on [[y, x], [z]] gives 2, and an
   * index past the end gives 0.
   */
  public int getSubTypeSize(String id) {//根据*type*(int类型)获取*子项个数*
    int type = 0;
    for (String[] a : businessTypes) {
      for (String p : a) {
        if (Integer.valueOf(id) == type++) {
          return a.length;
        }
      }
    }
    return 0;
  }

  //根据*type*(int类型)获取所在第几行第几列,返回值{父项索引 ,子项索引}
  public int[] getTypeIndex(String intType) {
    // Walks cells row by row until the running count equals intType; "2" on [[y, x], [z]] gives
    // {1, 0}, and an index past the end leaves {-1, -1}.
    int type = 0;
    int[] index = new int[] {-1, -1};
    //noinspection ForLoopReplaceableByForEach
    for (int i = 0; i < businessTypes.length; i++) {
      for (int j = 0; j < businessTypes[i].length; j++) {
        if (Integer.valueOf(intType) == type) {
          index[0] = i;
          index[1] = j;
          return index;
        }
        type++;
      }
    }
    return index;
  }

  public String getProtocolAndAuthority() {
    String cityUrl = getSharedPreferences("config", Context.MODE_PRIVATE).
        getString("city_url", null);
    // In the test environment a fixed address replaces the city_url from the "config" preferences,
    // which is null if never stored.
    return EnvUtil.isTest() ? "http://203.0.113.10:8080" : cityUrl;
  }

  public void startLocation() {
    // Applies the default client option before starting.
    locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    locationService.start();
  }


  public static void showToast(String msg) {
    // Uses the application object as the context, so it needs onCreate to have set the instance.
    Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT).show();
  }
}
