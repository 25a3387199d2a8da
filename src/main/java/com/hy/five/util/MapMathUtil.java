package com.hy.five.util;

import android.graphics.Point;

import com.hy.five.model.MapPoint;

/**
 * 常用的数值运算
 */
public class MapMathUtil {
    /**
     * Kilometres. getDistance scales this by 1000 to get metres. waypointFromHeadingAndDistance
     * uses the metre radius below instead, so the two methods assume slightly different earth
     * sizes.
     */
    private static double EARTH_RADIUS = 6371.393;
    private static int CONSTANTS_RADIUS_OF_EARTH = 6371000;//地球半径//以米为单位
    private static double DEGREE2RAD = Math.PI / 180.0;
    private static double RAD2DEGREE = 180 / Math.PI;

    //返回单位是米
    public static float getDistance(double lat1, double lng1, double lat2,
                                    double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: s is the central angle between the two points, in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        // Rounded to whole metres: s = 0.001 rad gives 6371.393 m, returned as 6371.
        s = Math.round(s * EARTH_RADIUS * 1000);
        return (float) s;
    }
    /**
     * Longitude comes before latitude here, unlike in getDistance. The result is a bearing in
     * degrees, clockwise from north, in [0, 360). Due north gives 0 and due south gives 180.
     */
    public static double getAngle(double lng1, double lat1, double lng2, double lat2) {
        lng1 = lng1 / 180.0 * Math.PI;
        lat1 = lat1 / 180.0 * Math.PI;
        lng2 = lng2 / 180.0 * Math.PI;
        lat2 = lat2 / 180.0 * Math.PI;
        if (lat1 == lat2) {
            if (lng1 > lng2) {
                return 270.0;
            }
            if (lng1 < lng2) {
                return 90.0;
            }
            // Only identical points reach this line. Callers must treat -1 as "no direction".
            return -1.0;
        }
        double c = 4.0 * Math.pow(Math.sin((lng1 - lng2) / 2.0), 2);
        double a = c - Math.pow(Math.sin((lat1 - lat2) / 2.0) * (Math.cos(lng1) - Math.cos(lng2)), 2);
        double b = Math.sin(Math.abs(lat1 - lat2) / 2.0) * (Math.cos(lng1) + Math.cos(lng2));
        double angle = Math.atan(Math.sqrt(a) / b) / Math.PI * 180.0;
        // atan yields 0..90. These branches move it into the quadrant of the second point relative
        // to the first.
        if (lat1 > lat2) {
            if (lng1 > lng2) {
                angle = 180.0 + angle;
            } else {
                angle = 180.0 - angle;
            }
        } else if (lng1 > lng2) {
            angle = 360.0 - angle;
        }
        return angle;
    }
    /**
     * @param a 点a
     * @param b 点b
     * @return a和b两点之间的距离
     */
    public static double getDistance(Point a, Point b) {
        double x = Math.abs(a.x - b.x);
        double y = Math.abs(a.y - b.y);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 顶点为o的夹角
     */
    public static double Angle(Point p0, Point p1, Point p2) {
        double angle = 0.0;
        double dx1 = p1.x - p0.x;
        double dy1 = p1.y - p0.y;
        double dx2 = p2.x - p0.x;
        double dy2 = p2.y - p0.y;
        double m1 = dx1 * dx2 + dy1 * dy2;
        double m2 = Math.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2));
        double theta = m1 / m2;
        // Rounding can push theta just past ±1, where acos would return NaN.
        if (theta >= 1) {
            angle = 0.0;
        } else if (theta <= -1) {
            angle = 180.0;
        } else {
            angle = Math.acos(theta);
            angle = (((angle) * 180) / (Math.PI));
            if (angle < 180)
                return angle;
            else
                angle = 360.0 - angle;
        }
        return angle;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    public static boolean findByArray(int[] array, int element) {
        for (int e : array) {
            if (e == element)
                return true;
        }
        return false;
    }

    //返回单位是米
    public static double GetNearestDistance(final double x, final double y, final double x1, final double y1, final double x2, final double y2)
    {
        // x is longitude and y is latitude. The callers pass the segment's ends first and the
        // point last, (x2, y2): a is the segment length, b the distance from the point to the
        // second end and c the distance from the point to the first end, all in metres.
        final double a = getDistance(y, x, y1, x1);//三角形的三条边长
        final double b = getDistance(y1, x1, y2, x2);//三角形的三条边长
        final double c =  getDistance(y, x, y2, x2);//三角形的三条边长

        // The names are crossed: cc is the squared distance to the second end, aa the squared
        // distance to the first end, and bb the squared segment length.
        final double cc = b*b;
        final double aa = c*c;
        final double bb = a*a;

        if (cc >= aa + bb) {
            return c;
        }

        if (aa >= cc + bb) {
            return b;
        }

        // 半周长
        final double L = (a + b + c) / 2;
        // 海伦公式求面积
        final double S = Math.sqrt((L - a) * L * (L - b) * (L - c));
        // 返回点到线的距离（利用三角形面积公式求高）
        if(L<a||L<b||L<c){
            return 0.1;
        }else{
            final double length = 2 * S / a;
            return length;
        }


    }

    /**
     *
     * @param lat 纬度
     * @param lon 经度
     * @param heading 偏离角度
     * @param distanceInMeters 距离，米为单位
     * @return 偏移后指定的新点
     */
    public static MapPoint waypointFromHeadingAndDistance(double lat, double lon, double heading, float distanceInMeters){
        // Headings above 180° are mapped into (-180°, 0]: 270° becomes -1.5708 rad. The float cast
        // keeps only single precision.
        final double kBearingRequiresNorm = Math.PI;
        double bearingNorm =  (heading * DEGREE2RAD);

        if( bearingNorm > kBearingRequiresNorm){
            bearingNorm = -(Math.PI *2 -bearingNorm);
            bearingNorm = (float)bearingNorm;
        }

        // km holds the angular distance in radians: 1000 m / 6371000 ≈ 1.57e-4.
        final double km = (double)distanceInMeters / (double)CONSTANTS_RADIUS_OF_EARTH;

        final double lat1 = lat*DEGREE2RAD;
        final double lon1 = lon*DEGREE2RAD;

        final double lat2 = Math.asin(Math.sin(lat1)*Math.cos(km) + Math.cos(lat1)*Math.sin(km)*Math.cos(bearingNorm));
        final double sinBearing = Math.sin(bearingNorm);

        final double lon2 = lon1 + Math.atan2(sinBearing * Math.sin(km) * Math.cos(lat1), Math.cos(km) - Math.sin(lat1) * Math.sin(lat2));

        // Longitude is passed first. lon2 is not wrapped, so it can fall outside -180..180 near
        // the antimeridian.
        MapPoint out = new MapPoint(lon2*RAD2DEGREE , lat2 * RAD2DEGREE);

        return out;
    }
}
