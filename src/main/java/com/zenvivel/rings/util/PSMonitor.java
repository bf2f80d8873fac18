package com.zenvivel.rings.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PSMonitor {

    public boolean check() {

        boolean result = false;
        // 进行过滤
        List<String> ps = new ArrayList<String>();
        String command = null;
        command = "ps";
        String[] cmds = {
                "sh", "-c", command
        };
        Process pro = null;
        BufferedReader in = null;
        try {
            // 执行命令cmd，只取结果中含有filter的这一行
            pro = Runtime.getRuntime().exec(cmds);
            in = new BufferedReader(
                    new InputStreamReader(pro.getInputStream()));
            String line = null;
            while ((line = in.readLine()) != null) {
                if (line.indexOf("com.velrario.app.linggan:daemon_service") > -1) {
                    line = line.replaceAll(" +", " ");
                    ps.add(line);
                    // 结果添加到ps的尾部
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pro != null) {
                pro.destroy();
            }
        }
        boolean hasService = false;
        for (String string : ps) {
            if ("1".equals(string.split(" ")[2])) {
                hasService = true;
                break;
            }
        }
        if (hasService) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
