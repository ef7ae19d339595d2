// Stand-in for Google Maps' Marker (a renderer, not served): a marker on the stand-in GoogleMap, keeping the
// options it was added with. showInfoWindow asks the map's InfoWindowAdapter for the window, as the real
// map does; getIcon and getInfoWindow are not in the real API and let tests read what would be shown.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    private final MarkerOptions options;
    private boolean infoWindowShown;
    private View infoWindow;

    public Marker(GoogleMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setSnippet(String snippet) {
        options.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setAnchor(float anchorU, float anchorV) {
        // The anchor only places the drawn icon; nothing is drawn here.
    }

    public void remove() {
        map.getMarkers().remove(this);
    }

    // Without an adapter view, the real map's default window needs a title.
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        infoWindow = view;
        infoWindowShown = view != null || options.title != null;
    }

    public void hideInfoWindow() {
        infoWindow = null;
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public View getInfoWindow() {
        return infoWindow;
    }
}
