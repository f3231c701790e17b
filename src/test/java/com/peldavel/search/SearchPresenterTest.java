/*
 * Tests SearchPresenter through its SearchCallback, with the test class itself as the callback.
 * onSpotsLoaded keeps both the spots and a "TYPE name" text for each, and onSpotSelected records
 * the pick. Spots are seeded and read back through a SpotManager on the same application context.
 * drainDatabaseQueue waits for queued DBFlow writes before the store is checked.
 */
package com.peldavel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.peldavel.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest implements SearchCallback {

    private final List<String> shown = new ArrayList<>();
    private final List<Spot> loaded = new ArrayList<>();
    private Spot selected;
    private final Context app = RuntimeEnvironment.getApplication();
    private final SpotManager spots = new SpotManager(app);

    @Override
    public void onSpotSelected(Spot spot) {
        selected = spot;
    }

    @Override
    public void onSpotsLoaded(List<Spot> spots) {
        // Both lists are replaced, not appended to, so after each callback they hold only the
        // latest result, index for index.
        loaded.clear();
        loaded.addAll(spots);
        shown.clear();
        for (Spot spot : spots) {
            shown.add(spot.getType() + " " + spot.getName());
        }
    }

    @Test
    public void predictionsNamedLikeHistoryAreHiddenAndStoredNamesAreNotStoredButCanBePicked() throws Exception {
        spots.saveSpot(new Spot("Saint-Malo", 48.6, -2.0, SpotType.FAVORITE, null));
        spots.saveSpot(new Spot("Saintes-Maries-de-la-Mer", 43.4, 4.4, SpotType.HISTORY, null));
        SearchPresenter presenter = startedPresenter();

        presenter.search("Saint");
        // Waits for the third row, the prediction, which arrives after the two stored spots.
        AppHost.waitFor(() -> shown.size() > 2);
        // A prediction for Saint-Malo is still listed next to the favorite of that name, while no
        // prediction appears beside the HISTORY spot.
        assertEquals(List.of("FAVORITE Saint-Malo", "HISTORY Saintes-Maries-de-la-Mer",
                "GOOGLE_PREDICTION Saint-Malo"), shown);
        drainDatabaseQueue();
        // Still two stored rows once writes have drained, so the prediction named like a stored
        // spot was not written.
        assertEquals(2, spots.searchByName("Saint").size());

        // Picking the prediction at index 2 gives latitude 48.649, not the favorite's 48.6, so the
        // selected position comes from the place lookup rather than the stored spot.
        presenter.selectSpot(loaded.get(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.649, selected.getLatitude(), 1e-9);
    }

    @Test
    public void onlyTheLastQueryWithinTheDebounceIsFetched() throws Exception {
        SearchPresenter presenter = startedPresenter();

        // "Bia" is replaced by "Bre" within the debounce window, so only "Bre" should be fetched.
        presenter.search("Bia");
        presenter.search("Bre");
        AppHost.waitFor(() -> shown.contains("GOOGLE_PREDICTION Brest"));
        presenter.search("Ca");
        // Real time must pass for the debounce of "Ca" to elapse; the list then ends empty.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), shown);
        drainDatabaseQueue();
        assertEquals(List.of(), spots.searchByName("Bia"));
        assertEquals(List.of(), spots.searchByName("Ca"));
        // After the drain, only the "Bre" result was stored, once; neither the replaced query nor
        // the last one left rows.
        assertEquals(1, spots.searchByName("Bre").size());
    }

    private SearchPresenter startedPresenter() {
        SearchPresenter presenter = new SearchPresenter.Builder(app, this).build();
        // The idle after start lets any work posted to the main looper run before the first
        // search.
        presenter.start();
        shadowOf(Looper.getMainLooper()).idle();
        return presenter;
    }

    /** Waits until the DBFlow queue thread has run every transaction queued so far. */
    private static void drainDatabaseQueue() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Queues an empty transaction behind the pending ones; its callback running means they are
        // done, and the five-second bound turns a stuck queue into a failure instead of a hang.
        FlowManager.getDatabase(SearchPlaceholder.class).beginTransactionAsync(database -> done.countDown()).build().execute();
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
