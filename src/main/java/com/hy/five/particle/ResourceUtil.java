/*
 * Reads a raw resource as text, one line at a time, and adds '\n' after every line, including the
 * last. Read failures and missing resources are rethrown as RuntimeException with the resource id.
 */
package com.hy.five.particle;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceUtil {

    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try {
            // InputStreamReader decodes with the platform's default charset.
            InputStream in2 = context.getResources().openRawResource(resourceId);
            InputStreamReader in = new InputStreamReader(in2);
            BufferedReader bufferedReader = new BufferedReader(in);
            String nextLine;
            // 将字符串分行取出，凑成一个字符串
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                // 增加换行符
                body.append('\n');
            }
        } catch (IOException e) {
            throw new RuntimeException("Could not open resource: " + resourceId, e);
        } catch (Resources.NotFoundException nfe) {
            throw new RuntimeException("Resource not found: " + resourceId, nfe);
        }
        return body.toString();
    }
}
