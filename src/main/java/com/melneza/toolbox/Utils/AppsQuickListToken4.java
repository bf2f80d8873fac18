/*
 * Gson type token for ArrayList<YBOXAppsQuickVO>, so the generic list type survives erasure.
 */
package com.melneza.toolbox.Utils;

import com.google.gson.reflect.TypeToken;
import com.cytatro.toolbox.bean.YBOXAppsQuickVO;

import java.util.ArrayList;

class AppsQuickListToken4 extends TypeToken<ArrayList<YBOXAppsQuickVO>> {

}
