/*
 * Eager singleton around login: it returns getVender's response as is, and a non-null successful
 * response also records the phone as "user_phone" through BugtagsUtil.
 */
package com.allelin.domesticservice2.biz;

import com.allelin.domesticservice2.core.bean.server.VenderLoginResp;
import com.allelin.domesticservice2.core.net.Domain;
import com.allelin.domesticservice2.z.third.BugtagsUtil;

public class BizUserManager {


  private BizUserManager() {
  }

  private static BizUserManager instance = new BizUserManager();

  public static BizUserManager getInstance() {
    return instance;
  }

  public VenderLoginResp login(String phone, String pwd) {
    VenderLoginResp resp = Domain.getVender(phone, pwd);
    if (resp != null && resp.isSuccess()) {
      BugtagsUtil.setUserData("user_phone", phone);
    }
    return resp;
  }

}
