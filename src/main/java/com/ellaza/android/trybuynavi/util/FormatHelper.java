/*
 * Formats a byte count as whole megabytes, or gigabytes with two truncated decimals. Integer
 * division drops remainders, so anything under 1 MB prints "0MB".
 */
package com.ellaza.android.trybuynavi.util;

import com.ellaza.android.framework.util.StringUtil;

/**
 * 文字描述格式帮助类
 * 
 *
 */
public class FormatHelper {

    public static String formatStoreSize(long size){
        String msg = "";
        long mbSize = size/1024/1024;
        int mbTotal = (int) (mbSize % 1024);
        int gbTotal = (int) (mbSize / 1024);
       
        if (gbTotal > 0) {
            if(mbTotal > 0){
                // The leftover megabytes become hundredths of a GB. 1536 MB gives 1 GB and 512 MB,
                // fraction 50, "1.50GB"; 1034 MB gives fraction 0 and "1.00GB".
                int fraction = mbTotal*100/1024;
                // 小数部分补足两位
                msg = gbTotal + "." + (fraction < 10 ? "0" : "") + fraction+"GB";
            }else{
                msg = gbTotal + "GB";
            }
            
        }else{
            msg+=mbTotal+"MB"; 
        }
        if (StringUtil.isNull(msg)) {
            msg = "0MB";
        }
        return msg;
    }
}
