// Stand-in for the Baidu place search SDK (not the real SDK). Instead of the place search service
// it searches places.json (next to this class on the class path): a place matches a keyword found
// in its name, address or tag. searchInCity keeps the places of the city ("上海" and "上海市" both
// name 上海) and answers page pageNum of pageCapacity places, in file order; searchNearby keeps the
// places within radius metres of the point, nearest first when sorted so, first pageCapacity only.
// The result is reported to the listener later, on the main thread; destroy() drops undelivered ones.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    private static List<Place> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns nothing here, while the real searchInCity returns whether the search was sent, and
     * so does searchNearby.
     */
    public void searchInCity(PoiCitySearchOption option) {
        String city = cityName(option.city);
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (Place place : places()) {
            if (place.city.equals(city) && matches(place, option.keyword)) {
                found.add(toPoiInfo(place));
            }
        }
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        int to = Math.min(from + option.pageCapacity, found.size());
        report(new ArrayList<PoiInfo>(found.subList(from, to)));
    }

    public void searchNearby(PoiNearbySearchOption option) {
        final LatLng centre = option.location;
        List<Place> found = new ArrayList<Place>();
        for (Place place : places()) {
            if (matches(place, option.keyword) && distance(centre, place) <= option.radius) {
                found.add(place);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(centre, a), distance(centre, b));
                }
            });
        }
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        for (Place place : found.subList(0, Math.min(option.pageCapacity, found.size()))) {
            page.add(toPoiInfo(place));
        }
        report(page);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    private void report(List<PoiInfo> page) {
        final OnGetPoiSearchResultListener receiver = listener;
        final PoiResult result = new PoiResult(page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                receiver.onGetPoiResult(result);
            }
        });
    }

    private static String cityName(String city) {
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * Plain substring tests on local data, so case counts; the real search is done by the place
     * search service.
     */
    private static boolean matches(Place place, String keyword) {
        return place.name.contains(keyword) || place.address.contains(keyword) || place.tag.contains(keyword);
    }

    private static PoiInfo toPoiInfo(Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.address;
        info.location = new LatLng(place.latitude, place.longitude);
        return info;
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng from, Place to) {
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * Read once, on the first search, and kept for every PoiSearch. A missing file throws from the
     * search call itself, not through the listener as a real failure would.
     */
    private static synchronized List<Place> places() {
        if (places == null) {
            InputStream in = PoiSearch.class.getResourceAsStream("places.json");
            if (in == null) {
                throw new IllegalStateException("places.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(reader, Place[].class));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return places;
    }
}
