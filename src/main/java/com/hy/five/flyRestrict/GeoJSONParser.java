/*
 * Parses a restricted-flight-zone GeoJSON payload into a response object with one lenient Gson
 * instance, then answers queries on its features: how many there are, which match a restriction
 * type or city, the vertices of a polygon, whether a point lies inside it, and its bounding box.
 * Every query builds a fresh list, count, flag or box, so the Gson instance is the only state the
 * methods share. getPolygonPoints is the common geometry step, used by isPointInPolygon and
 * getBoundingBox, and through getBoundingBox by printAllFeatures. When a response, data object or
 * feature list is null, the query methods return zero or an empty list. When a feature or its
 * geometry is null, they return an empty list, false or null.
 */
package com.hy.five.flyRestrict;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GeoJSONParser {
    /**
     * Prefix for the console messages this class prints, so its output can be told apart from
     * other logging.
     */
    private static final String TAG = "GeoJSONParser";
    /**
     * Built once in the constructor and reused by every parse.
     */
    private Gson gson;

    public GeoJSONParser() {
        // Lenient mode relaxes the reader's syntax rules, so a payload that is not strictly valid
        // JSON may still parse instead of throwing.
        gson = new GsonBuilder()
                .setLenient()
                .create();
    }

    /**
     * 从 JSON 字符串解析 GeoJSON 响应
     * @param json JSON 字符串
     * @return GeoJSONResponse 对象，解析失败时抛出 JsonSyntaxException
     */
    public GeoJSONResponse parseFromJson(String json) throws JsonSyntaxException {
        try {
            // The result is not checked for null here. A null result skips the success message and
            // is returned as is, so callers must handle null.
            GeoJSONResponse response = gson.fromJson(json, GeoJSONResponse.class);

            // 验证响应状态
            if (response != null && response.getCode() == 200) {
                // The count message prints only for code 200. Any other code returns the response
                // without logging, so the caller decides what a non-200 payload means.
                System.out.println(TAG + ": 解析成功，共 " +
                        getFeatureCount(response) + " 个区域");
                return response;
            }

            return response;
        } catch (JsonSyntaxException e) {
            System.err.println(TAG + ": JSON解析失败: " + e.getMessage());
            // The exception is rethrown after logging, so malformed input never produces a partial
            // response.
            throw e;
        }
    }

    /**
     * 获取要素数量
     */
    public int getFeatureCount(GeoJSONResponse response) {
        // Each link of the chain is null-checked before the next call. A missing link counts as
        // zero features, and so does an empty feature list.
        if (response != null && response.getData() != null &&
                response.getData().getFeatures() != null) {
            return response.getData().getFeatures().size();
        }
        return 0;
    }

    /**
     * 根据限制类型过滤要素
     * @param response 解析后的响应对象
     * @param limitTypeId 限制类型：0=机场禁飞区，4=电磁干扰区
     * @return 匹配的要素列表
     */
    public List<Feature> filterByLimitType(GeoJSONResponse response, int limitTypeId) {
        // The list is created before the null checks, so callers always get a mutable list back,
        // never null.
        List<Feature> result = new ArrayList<Feature>();
        if (response == null || response.getData() == null ||
                response.getData().getFeatures() == null) {
            return result;
        }

        for (Feature feature : response.getData().getFeatures()) {
            // Features without properties are skipped rather than failing. Matches keep their
            // source order, and duplicate features are all kept.
            if (feature.getProperties() != null &&
                    feature.getProperties().getLimitTypeId() == limitTypeId) {
                result.add(feature);
            }
        }

        return result;
    }

    /**
     * 获取机场禁飞区 (limit_type_id = 0)
     */
    public List<Feature> getAirportNoFlyZones(GeoJSONResponse response) {
        // Delegates with type 0, so any change to the matching rules in filterByLimitType applies
        // here too.
        return filterByLimitType(response, 0);
    }

    /**
     * 获取电磁干扰区 (limit_type_id = 4)
     */
    public List<Feature> getInterferenceZones(GeoJSONResponse response) {
        // Same delegation with type 4.
        return filterByLimitType(response, 4);
    }

    /**
     * 根据城市过滤
     */
    public List<Feature> filterByCity(GeoJSONResponse response, String city) {
        List<Feature> result = new ArrayList<Feature>();
        if (response == null || response.getData() == null ||
                response.getData().getFeatures() == null) {
            return result;
        }

        for (Feature feature : response.getData().getFeatures()) {
            Properties props = feature.getProperties();
            // Comparison ignores case, so querying "ningbo" returns features whose city is
            // "Ningbo". A null query never matches, because equalsIgnoreCase(null) is false, so
            // the result is empty. Features with an empty city match only an empty query.
            if (props != null && props.getCity() != null &&
                    props.getCity().equalsIgnoreCase(city)) {
                result.add(feature);
            }
        }

        return result;
    }

    /**
     * 获取多边形的经纬度点列表
     * @param feature GeoJSON 要素
     * @return 经纬度点列表
     */
    public List<Point> getPolygonPoints(Feature feature) {
        List<Point> points = new ArrayList<Point>();
        if (feature == null || feature.getGeometry() == null ||
                feature.getGeometry().getCoordinates() == null) {
            return points;
        }

        List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
        // An empty coordinates list returns no points instead of failing on get(0) below.
        if (coordinates.isEmpty()) {
            return points;
        }

        // Only the first ring, the outer boundary, is read. Any inner rings at index 1 and beyond
        // are ignored, so holes count as part of the polygon.
        List<List<Double>> coords = coordinates.get(0);
        for (List<Double> coord : coords) {
            // A position with fewer than two numbers is skipped. Any third value, such as
            // altitude, is dropped. Index 0 is longitude and index 1 is latitude, following
            // GeoJSON order. A repeated closing vertex stays in the list.
            if (coord.size() >= 2) {
                double lng = coord.get(0);
                double lat = coord.get(1);
                points.add(new Point(lng, lat));
            }
        }

        return points;
    }

    /**
     * 判断点是否在多边形内（射线法）
     * @param feature 多边形要素
     * @param lng 经度
     * @param lat 纬度
     * @return true: 在内部
     */
    public boolean isPointInPolygon(Feature feature, double lng, double lat) {
        List<Point> points = getPolygonPoints(feature);
        // A feature with no usable ring contains no point.
        if (points.isEmpty()) {
            return false;
        }

        int n = points.size();
        boolean inside = false;

        // Ray casting. j trails i by one vertex and starts at n - 1, so the closing edge from the
        // last vertex back to the first is also tested. Each edge that a ray going east from the
        // point crosses flips the inside flag, and an odd number of crossings means the point is
        // inside.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            Point pi = points.get(i);
            Point pj = points.get(j);

            // The first test keeps only edges whose endpoints lie on opposite sides of the point's
            // latitude. This also keeps the divisor pj.lat - pi.lat from being zero. The second
            // test computes the longitude where the edge meets that latitude and counts a crossing
            // when the point lies west of it. Example: in the square (0,0),(2,0),(2,2),(0,2), the
            // point (1,1) crosses only the edge at longitude 2, because 1 < 2. It does not cross
            // the edge at longitude 0. One crossing means inside. Horizontal edges never straddle
            // the latitude.
            if (((pi.getLat() > lat) != (pj.getLat() > lat)) &&
                    (lng < (pj.getLng() - pi.getLng()) * (lat - pi.getLat()) /
                            (pj.getLat() - pi.getLat()) + pi.getLng())) {
                inside = !inside;
            }
        }

        return inside;
    }

    /**
     * 获取多边形的边界框
     * @return 边界框 (minLng, minLat, maxLng, maxLat)，无点时返回 null
     */
    public BoundingBox getBoundingBox(Feature feature) {
        List<Point> points = getPolygonPoints(feature);
        // Returns null rather than a box built from the sentinel values below.
        if (points.isEmpty()) {
            return null;
        }

        double minLng = Double.MAX_VALUE;
        // -Double.MAX_VALUE is used as the lowest start value, because Double.MIN_VALUE is the
        // smallest positive double and would be wrong for negative coordinates. Example: the
        // points (121.3, 29.9) and (121.5, 29.7) give the box (121.3, 29.7, 121.5, 29.9).
        double maxLng = -Double.MAX_VALUE;
        double minLat = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE;

        for (Point p : points) {
            minLng = Math.min(minLng, p.getLng());
            maxLng = Math.max(maxLng, p.getLng());
            minLat = Math.min(minLat, p.getLat());
            maxLat = Math.max(maxLat, p.getLat());
        }

        // The constructor argument order is minLng, minLat, maxLng, maxLat, which differs from the
        // order the extremes are tracked above.
        return new BoundingBox(minLng, minLat, maxLng, maxLat);
    }

    /**
     * 打印所有要素信息（调试用）
     */
    public void printAllFeatures(GeoJSONResponse response) {
        if (response == null || response.getData() == null ||
                response.getData().getFeatures() == null) {
            System.out.println("无数据");
            return;
        }

        System.out.println("========== 区域列表 ==========");
        for (Feature feature : response.getData().getFeatures()) {
            Properties props = feature.getProperties();
            // Properties is used here without the null check that the filter methods make.
            System.out.println("ID: " + props.getId());
            System.out.println("名称: " + props.getName());
            // An empty city prints as a placeholder rather than a blank line.
            System.out.println("城市: " + (props.getCity().isEmpty() ? "无" : props.getCity()));
            System.out.println("限制类型: " + props.getLimitTypeId());
            System.out.println("颜色: " + props.getColor());

            BoundingBox bbox = getBoundingBox(feature);
            // The center line is printed only when the feature has a ring with at least one point.
            if (bbox != null) {
                Point center = bbox.getCenter();
                System.out.println("中心点: (" + center.getLng() + ", " + center.getLat() + ")");
            }
            System.out.println("------------------------");
        }
    }

    // 测试方法
    public static void main(String[] args) {
        try {
            // System.out is rewrapped as an auto-flushing UTF-8 stream so the non-ASCII zone names
            // print readably. If UTF-8 is unsupported, the stack trace is printed and the default
            // stream stays in use.
            System.setOut(new PrintStream(System.out, true, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GeoJSONParser parser = new GeoJSONParser();

        // Sample payload with eight features of types 0 and 4. Two features share one id, and
        // every ring repeats its first vertex at the end.
        String json = "{\"code\":200,\"message\":\"success\",\"data\":{\"type\":\"FeatureCollection\",\"features\":[{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#FFE100\",\"city\":\"\",\"end_utc_timestamp\":0,\"limit_type_id\":4,\"name\":\"宁波海洋世界干扰区RFI\",\"id\":16250,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.59528923332101,29.85384],[121.59523930262837,29.85472148932049],[121.5950899914103,29.855594489416948],[121.5948427376155,29.856450592821222],[121.59449992243312,29.857281554789534],[121.59406484736078,29.858079372703873],[121.5935417024093,29.8588363631416],[121.59293552575049,29.859545235870982],[121.59225215519699,29.86019916406013],[121.59149817198077,29.8607918500231],[121.59068083737239,29.861317585870086],[121.5898080227509,29.86177130847748],[121.58888813379828,29.862148648248535],[121.58793002954796,29.862445971194994],[121.58694293706765,29.86266041393434],[121.58593636259754,29.862789911265768],[121.58492,29.86283321605919],[121.58390363740246,29.862789911265768],[121.58289706293235,29.86266041393434],[121.58190997045203,29.862445971194994],[121.58095186620172,29.862148648248535],[121.58003197724909,29.86177130847748],[121.5791591626276,29.861317585870086],[121.57834182801922,29.8607918500231],[121.577587844803,29.86019916406013],[121.5769044742495,29.859545235870982],[121.5762982975907,29.8588363631416],[121.57577515263921,29.858079372703873],[121.57534007756688,29.857281554789534],[121.5749972623845,29.856450592821222],[121.57475000858969,29.855594489416948],[121.57460069737162,29.85472148932049],[121.57455076667898,29.85384],[121.57460069737162,29.852958510679514],[121.57475000858969,29.852085510583056],[121.5749972623845,29.85122940717878],[121.57534007756688,29.85039844521047],[121.57577515263921,29.84960062729613],[121.5762982975907,29.848843636858405],[121.5769044742495,29.84813476412902],[121.577587844803,29.847480835939873],[121.57834182801922,29.846888149976902],[121.5791591626276,29.846362414129917],[121.58003197724909,29.845908691522524],[121.58095186620172,29.845531351751468],[121.58190997045203,29.84523402880501],[121.58289706293235,29.845019586065664],[121.58390363740246,29.844890088734235],[121.58492,29.844846783940813],[121.58593636259754,29.844890088734235],[121.58694293706765,29.845019586065664],[121.58793002954796,29.84523402880501],[121.58888813379828,29.845531351751468],[121.5898080227509,29.845908691522524],[121.59068083737239,29.846362414129917],[121.59149817198077,29.846888149976902],[121.59225215519699,29.847480835939873],[121.59293552575049,29.84813476412902],[121.5935417024093,29.848843636858405],[121.59406484736078,29.84960062729613],[121.59449992243312,29.85039844521047],[121.5948427376155,29.85122940717878],[121.5950899914103,29.852085510583056],[121.59523930262837,29.852958510679514],[121.59528923332101,29.85384]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#DE4329\",\"city\":\"Ningbo\",\"end_utc_timestamp\":0,\"limit_type_id\":0,\"name\":\"Ningbo Lishe International Airport\",\"id\":16357,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.401583151,29.8845759559],[121.328276637,29.9445914247],[121.285303737,29.8878987227],[121.375311443,29.8495488119],[121.374291285,29.819298755],[121.380705425,29.8036613432],[121.391562772,29.7899964693],[121.406122565,29.7792343949],[121.465959696,29.7557800076],[121.503508935,29.7603218815],[121.519997729,29.7687258036],[121.401583151,29.8845759559]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#DE4329\",\"city\":\"Ningbo\",\"end_utc_timestamp\":0,\"limit_type_id\":0,\"name\":\"Ningbo Lishe International Airport\",\"id\":16357,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.593389118,29.7087418824],[121.636338721,29.7688179181],[121.546362041,29.802100598],[121.548983839,29.8329667179],[121.54327039,29.8488078208],[121.533022284,29.8628258536],[121.51893688,29.8740645639],[121.455682074,29.897549384],[121.436536425,29.8974181537],[121.401583151,29.8845759559],[121.519997729,29.7687258036],[121.593389118,29.7087418824]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#FFE100\",\"city\":\"\",\"end_utc_timestamp\":0,\"limit_type_id\":4,\"name\":\"宁波中金石化厂区\",\"id\":16358,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.62740033074374,30.056931981224665],[121.61911007054925,30.030268822906393],[121.62676261842142,30.01569213850759],[121.65660755511823,30.03363661561859],[121.6358181334021,30.058201476411185],[121.62740033074374,30.056931981224665]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#FFE100\",\"city\":\"\",\"end_utc_timestamp\":0,\"limit_type_id\":4,\"name\":\"浙江宁波北仑区石化企业 (petrochemical)\",\"id\":16359,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[122.0929365033403,29.840421372653164],[122.1189807994134,29.87624186589516],[122.11898442186273,29.876243822563215],[122.14076299432138,29.87663883042481],[122.16696565946866,29.927095972524587],[122.1104529250972,29.940231288981433],[122.04783155184957,29.902670959855435],[122.0929365033403,29.840421372653164]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#FFE100\",\"city\":\"\",\"end_utc_timestamp\":0,\"limit_type_id\":4,\"name\":\"中国石化镇海炼化石化厂区\",\"id\":16360,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.62154882453888,30.01673085445799],[121.67158131334787,29.955968233275755],[121.70218225613365,29.964322443471218],[121.71733513455382,29.986653720198305],[121.67905932591816,30.026445467990868],[121.62154882453888,30.01673085445799]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#FFE100\",\"city\":\"\",\"end_utc_timestamp\":0,\"limit_type_id\":4,\"name\":\"台州市浙能台州第二发电有限公司厂区\",\"id\":16548,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.69403320590345,29.016886417118883],[121.69792397817224,29.005583225106776],[121.70906487242343,29.008604169896017],[121.70198556483234,29.01899421772349],[121.69403320590345,29.016886417118883]]]}},{\"type\":\"Feature\",\"properties\":{\"begin_utc_timestamp\":0,\"country\":\"CN\",\"color\":\"#FFE100\",\"city\":\"\",\"end_utc_timestamp\":0,\"limit_type_id\":4,\"name\":\"舟山市海洋化工厂区\",\"id\":17096,\"height\":0},\"geometry\":{\"type\":\"Polygon\",\"type\":\"Polygon\",\"coordinates\":[[[121.93726334697891,30.143380253627754],[121.96426063570095,30.102845959445915],[121.98630963430668,30.10788218047088],[121.9737933710714,30.154580896243772],[121.93726334697891,30.143380253627754]]]}}]}}";

        try {
            GeoJSONResponse response = parser.parseFromJson(json);

            // A null result, which is possible for null or empty input, skips printing, so
            // printAllFeatures is only called on a real response.
            if (response != null) {
                System.out.println("解析成功！");
                parser.printAllFeatures(response);
            }

        } catch (JsonSyntaxException e) {
            // Only syntax errors are caught here. Any other runtime failure from parsing or
            // printing ends main with an exception.
            System.err.println("解析失败: " + e.getMessage());
        }
    }
}
