/*
 * Launches the map activity with a geo: view intent instead of through AppStart, against the stub
 * server. It waits up to 20 s for the map to initialise and a bubble to appear. The bubble takes
 * its title from the q parameter and sits at the given coordinates.
 */
package com.ellaza.android.trybuynavi.map;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.ellaza.android.Ui;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job: another app opens a geo: address with the navigator; the map shows that place. */
public class ExternalLaunchTest extends MapJob {

	@Test
	public void geoAddressIsShownOnTheMap() {
		StubServer.start();
		Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:39.9087,116.3974?q=" + Uri.encode("天安门")));
		activity = Robolectric.buildActivity(MapViewActivity.class, geo).setup().get();
		assertTrue(Ui.waitUntil(() -> MapViewActivity.isMapInitialized && bubble() != null, 20000));
		assertEquals("天安门", bubble().getTitle());
		// Map points are degrees times 100000, longitude first, so geo:39.9087,116.3974 becomes
		// Point(11639740, 3990870). The map centre must equal the bubble's position.
		assertEquals("Point(11639740, 3990870) Point(11639740, 3990870)", bubble().getPosition() + " " + center());
	}
}
