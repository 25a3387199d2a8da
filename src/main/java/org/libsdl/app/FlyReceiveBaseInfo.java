/*
 * Plain holder for a drone's name, hardware version and four integer limits, with a getter and
 * setter for each. toString quotes the two text fields and prints the limits as numbers.
 */
package org.libsdl.app;

public class FlyReceiveBaseInfo {

    /*
    * 无人机名称
    * */
    String name = "";


    /*
    * 无人机硬件版本号
    * */
    String UavVersion = "";

    /*
    *  无人机最大上升高度
    * */
    int Maxhigh;
    /*
    * 无人机最大半径
    * */
    int Maxdistance;
    /*
    *最大架次
    * */
    int Maxpoint;

    /*
    * 一键回航高度
    * */
    int Gohomehigh;

    @Override
    public String toString() {
        // Both strings start empty rather than null, so a fresh instance prints name='' and
        // UavVersion='' with all four limits at 0.
        return "FlyReceiveBaseInfo{" +
                "name='" + name + '\'' +
                ", UavVersion='" + UavVersion + '\'' +
                ", Maxhigh=" + Maxhigh +
                ", Maxdistance=" + Maxdistance +
                ", Maxpoint=" + Maxpoint +
                ", Gohomehigh=" + Gohomehigh +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMaxhigh() {
        return Maxhigh;
    }

    public void setMaxhigh(int maxhigh) {
        Maxhigh = maxhigh;
    }

    public int getMaxdistance() {
        return Maxdistance;
    }

    public void setMaxdistance(int maxdistance) {
        Maxdistance = maxdistance;
    }

    public int getMaxpoint() {
        return Maxpoint;
    }

    public void setMaxpoint(int maxpoint) {
        Maxpoint = maxpoint;
    }

    public String getUavVersion() {
        return UavVersion;
    }

    public void setUavVersion(String uavVersion) {
        UavVersion = uavVersion;
    }

    public int getGohomehigh() {
        return Gohomehigh;
    }

    public void setGohomehigh(int gohomehigh) {
        Gohomehigh = gohomehigh;
    }
}
