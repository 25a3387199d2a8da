/*
 * Mutable holder for one parsed TCP message; whichever of cmd or report was not received keeps its
 * -1 default.
 */
package com.hy.five.model;

/**
 * One TCP message: a command reply {"CMD":n} or a drone report {"REPORT":n}, with its PARAM text
 * and RESULT code. The one not received stays -1.
 */
public class JsonInfo {
    /**
     * -1 means no CMD was received, so a valid command code must not be -1.
     */
    private int cmd = -1;
    private int report = -1;
    /**
     * Starts empty rather than null, so getParam can be read even when no PARAM arrived.
     */
    private String param = "";
    private int result;

    public JsonInfo() {
    }

    /**
     * A local notice, e.g. Config.MAX for a lost connection.
     */
    public JsonInfo(int cmd) {
        // Only cmd is set here; report stays -1, param stays empty and result stays 0.
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getReport() {
        return report;
    }

    public void setReport(int report) {
        this.report = report;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "JsonInfo{cmd=" + cmd + ", report=" + report + ", param='" + param + "', result=" + result + '}';
    }
}
