/*
 * Runnable that stores the URL given to its constructor in a final field.
 */
package com.hy.five.mv2;

public class Music2Runnable implements Runnable{
    private final String url;
    public Music2Runnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {

    }
}
