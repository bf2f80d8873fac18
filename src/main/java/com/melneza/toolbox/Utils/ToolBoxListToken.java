/*
 * Gson type token for ArrayList<ToolBoxVO>, so the generic list type survives erasure.
 */
package com.melneza.toolbox.Utils;

import com.google.gson.reflect.TypeToken;
import com.cytatro.toolbox.bean.ToolBoxVO;

import java.util.ArrayList;

class ToolBoxListToken extends TypeToken<ArrayList<ToolBoxVO>> {

}
