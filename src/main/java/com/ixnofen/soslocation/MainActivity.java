/*
 * Shows one button and a text label; a tap builds a single-request LocationInfo, asks
 * RouteListView for a location, and writes the returned Location's text into the label.
 */
package com.ixnofen.soslocation;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MainActivity extends Activity {
	private TextView locationText;
	private Button locationButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and view ids come from the lib_map R class, so both ids must exist in that
		// layout or the listener setup below fails on a null view.
		setContentView(com.talnodex.lib_map.R.layout.activity_main);
		locationButton = (Button) findViewById(com.talnodex.lib_map.R.id.doLocation);
		locationText = (TextView) findViewById(com.talnodex.lib_map.R.id.showLocation);
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast assumes the provider returned for argument 2 is a LocationInfo,
				// otherwise a ClassCastException is thrown.
				LocationInfo off=(LocationInfo)LocationProvider.getProvider(MainActivity.this,2);
				off.setMode(0);
				off.setInterval(0);
				off.setCount(1);
				RouteListView.create(MainActivity.this, off).requestLocation(new LocationCallback() {
					@Override
					public void onLocationChanged(Location location) {
						locationText.setText(location.toString());
					}
				});
			}
		});
	}
}
