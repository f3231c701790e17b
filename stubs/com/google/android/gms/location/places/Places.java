/* Stand-in for com.google.android.gms.location.places.Places: answers from the small
   place list places.csv beside this class (id,name,lat,lng), read from the class path. A prediction is a
   place whose name, or a word of it, starts with the query (case and accents ignored). A client that is
   not connected when the answer is due gets an empty result. */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Places {
    public static final Api<?> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");
    public static final Api<?> PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API");
    public static final GeoDataApi GeoDataApi = new GeoData();

    private static List<Entry> places;

    private static final class Entry implements AutocompletePrediction, Place {
        final String id;
        final String name;
        final LatLng latLng;

        Entry(String id, String name, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.latLng = latLng;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            // The match style is ignored in this stub; the real prediction applies it to the
            // matched parts of the text.
            return name;
        }

        @Override
        public String getPlaceId() {
            return id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }
    }

    private static synchronized List<Entry> places() {
        if (places == null) {
            List<Entry> list = new ArrayList<>();
            try (InputStream in = Places.class.getResourceAsStream("places.csv")) {
                if (in == null) {
                    throw new IllegalStateException("places.csv is not on the class path");
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                reader.readLine();
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] f = line.split(",");
                    if (f.length == 4) {
                        list.add(new Entry(f[0], f[1],
                                new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]))));
                    }
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
            places = list;
        }
        return places;
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static final class GeoData implements GeoDataApi {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, Object bounds,
                Object filter) {
            return new PendingResult<>(() -> {
                List<Entry> found = new ArrayList<>();
                // Bounds and filter are ignored here, while the real API biases results by bounds
                // and restricts them by filter.
                String q = fold(query.trim());
                for (Entry place : places()) {
                    String name = fold(place.name);
                    boolean match = name.startsWith(q);
                    for (String word : name.split("[\\s'-]+")) {
                        match |= word.startsWith(q);
                    }
                    if (!q.isEmpty() && match && client.isConnected()) {
                        found.add(place);
                    }
                }
                return new AutocompletePredictionBuffer(found) { };
            });
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            return new PendingResult<>(() -> {
                List<Entry> found = new ArrayList<>();
                for (Entry place : places()) {
                    if (client.isConnected() && Arrays.asList(placeIds).contains(place.id)) {
                        found.add(place);
                    }
                }
                return new PlaceBuffer(found) { };
            });
        }
    }
}
