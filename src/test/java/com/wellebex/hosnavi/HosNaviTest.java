/*
 * Robolectric tests for the hospital map and the service window flow. Each test talks to a
 * HospitalServer that is started before it and stopped after it. Screens are reached by searching,
 * by tapping bar items, or by opening an intent built by hand. The intent each screen starts next
 * is taken with nextStarted and checked for its action and extras. Asynchronous answers are polled
 * with waitFor. The map tests pass a fixed GPS fix to LocationClient.setTestLocation, and the
 * third test first opens the map before any location is set.
 */
package com.wellebex.hosnavi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.wellebex.R;
import com.wellebex.TestServer;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.servicewindow.a1.activity.ServiceWindowEntryActivity;
import com.wellebex.stub.server.HospitalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.wellebex.TestApp.afterClickGuard;
import static com.wellebex.TestApp.app;
import static com.wellebex.TestApp.nextStarted;
import static com.wellebex.TestApp.open;
import static com.wellebex.TestApp.rows;
import static com.wellebex.TestApp.texts;
import static com.wellebex.TestApp.waitFor;
import static com.wellebex.search.SearchTestSupport.clickRow;
import static com.wellebex.search.SearchTestSupport.row;
import static com.wellebex.search.SearchTestSupport.search;
import static com.wellebex.search.SearchTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HosNaviTest {

	/**
	 * Created again for each test by startServer, so records posted in one test never reach
	 * another.
	 */
	private HospitalServer server;

	@Before
	public void startServer() throws Exception {
		// TestServer.start writes this server's port into the app's server preferences and
		// re-inits ServerManager. Every request made in the test therefore reaches this instance.
		server = TestServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
		// The test location is static, so it is reset to null here. Otherwise a fix set in one
		// test would still be set when the next test opens the map.
		LocationClient.setTestLocation(null);
	}

	@Test
	public void theMapShowsTheHospitalsPhonesAndAWalkingRouteFromMyLocation() throws Exception {
		// The fix (30.2600, 120.1500) later becomes the first marker of the walking route, checked
		// by route.get(0) below.
		LocationClient.setTestLocation(location(30.2600, 120.1500));
		ServiceWindowEntryActivity window = serviceWindow("第一人民");
		// tap looks for a child with the given text under the bar group and returns whether it
		// found one. The assertion makes a missing item fail the test here instead of failing
		// later at nextStarted.
		assertTrue(tap(window.findViewById(R.id.serviceWindowMainBarGroup), "医院导航"));
		Intent mapIntent = nextStarted();
		assertEquals(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val(), mapIntent.getAction());
		Activity map = open(mapIntent);
		// texts joins every text under the view as "[text] " pieces. The hospital name and address
		// sent by the server show up as two adjacent pieces.
		assertTrue(texts(map.getWindow().getDecorView()).contains("[市第一人民医院] [解放路1号]"));

		map.findViewById(R.id.hMapTelBtn).performClick();
		// The phone list is loaded only after the tap, so the dialog may be empty at first. The
		// test waits until the main number and its note share one entry; the emergency number is
		// then checked on the same dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("总机 0571-87000000\n24小时服务"));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("急诊 0571-87000120"));

		afterClickGuard();
		map.findViewById(R.id.hMapNavigateBtn).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "步行路线"));
		List<OverlayOptions> route = mapView(map).getMap().getOverlays();
		// Two overlays are expected: index 0 is the user's position and index 1 is the hospital.
		// The hospital is at 30.2741 / 120.1551, the same values that the third test passes as
		// hosLatitude and hosLongitude.
		assertEquals(2, route.size());
		// A delta of 0 makes these exact double comparisons, so the coordinates must pass through
		// unrounded.
		assertEquals(30.2600, ((MarkerOptions) route.get(0)).getPosition().latitude, 0);
		assertEquals(30.2741, ((MarkerOptions) route.get(1)).getPosition().latitude, 0);
		assertEquals(120.1551, ((MarkerOptions) route.get(1)).getPosition().longitude, 0);
	}

	@Test
	public void theServiceWindowLeadsThroughADistrictToTheOfficeChoice() throws Exception {
		ServiceWindowEntryActivity window = serviceWindow("中医");
		// The refresh-and-more wrapper is not the list itself. Its rows are read from the ListView
		// that getLoadMoreView returns.
		ListView messages = ((RefreshAndMoreListView) window.findViewById(R.id.serviceWindowMainContentListView)).getLoadMoreView();
		waitFor(() -> rows(messages).contains("[中医养生讲座预告]"));

		assertTrue(tap(window.findViewById(R.id.serviceWindowMainBarGroup), "就医服务"));
		// This bar item opens a popup instead of an activity, so the popup's list is reached
		// through the application shadow.
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView menus = (ListView) popup.getContentView().findViewById(R.id.popupWindowLv);
		// Exactly two menu rows, in this order. Row 0 is the advance booking, and the doctor
		// intent at the end carries regType 0 for it.
		assertEquals("[预约挂号] [当日挂号] ", rows(menus));
		clickRow(menus, 0);
		Intent districts = nextStarted();
		assertEquals(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_DIST_SELECT_A1.val(), districts.getAction());

		Activity district = open(districts);
		ListView districtList = (ListView) district.findViewById(R.id.districtListView);
		// row returns the index of the row whose text matches, so the test does not depend on the
		// order of the districts.
		clickRow(districtList, row(districtList, "本部院区"));
		Intent offices = nextStarted();
		assertEquals(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val(), offices.getAction());
		// The district id 1201 sent by the server is passed on as the hosDistId extra.
		assertEquals(1201L, offices.getLongExtra("hosDistId", 0));

		Activity office = open(offices);
		ListView officeList = (ListView) office.findViewById(R.id.officeListView);
		// The office list gets its adapter only after the server answers, so the test waits before
		// looking for a row.
		waitFor(() -> officeList.getAdapter() != null);
		clickRow(officeList, row(officeList, "中医内科"));
		Intent doctors = nextStarted();
		assertEquals(DoctorActionContants.ACTION_DOCTOR_SPECIAL_SCH_A1.val(), doctors.getAction());
		// 301 is the id of the chosen office, passed on as depId.
		assertEquals(301L, doctors.getLongExtra("depId", 0));
		assertEquals(0, doctors.getIntExtra("regType", -1));
	}

	@Test
	public void withoutALocationTheMapOnlyToastsAndTheNearbyMenuMarksAndClearsPlaces() throws Exception {
		// The coordinates are passed as strings, longitude first. At this point no test location
		// has been set.
		Intent intent = new Intent(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val());
		intent.putExtra("hosId", 1001L).putExtra("hosName", "市第一人民医院");
		intent.putExtra("hosLongitude", "120.1551").putExtra("hosLatitude", "30.2741");
		Activity map = open(intent);
		// Runs the work that the map's start-up posted to the main looper, so that the button
		// click sees a settled screen.
		ShadowLooper.idleMainLooper();
		map.findViewById(R.id.hMapTelBtn).performClick();
		// The brackets and spaces that texts adds are stripped, leaving only the raw toast message
		// to compare.
		assertEquals("暂未获取到您的位置", texts(ShadowToast.getLatestToast().getView()).replaceAll("[\\[\\] ]", ""));

		LocationClient.setTestLocation(location(30.2600, 120.1500));
		// The map is opened again so that the new activity reads the location that was just set.
		map = open(intent);
		ShadowLooper.idleMainLooper();
		map.findViewById(R.id.hMapArrowBtn).performClick();
		ListView nearby = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupWindowLv);
		// Row 1 of the nearby menu is the parking place. Its marker sits at latitude 30.2741, and
		// the arrow button's label changes to the place name.
		clickRow(nearby, 1);
		List<OverlayOptions> marks = mapView(map).getMap().getOverlays();
		assertEquals("停车场", ((MarkerOptions) marks.get(0)).getTitle());
		assertEquals(30.2741, ((MarkerOptions) marks.get(0)).getPosition().latitude, 0);
		assertEquals("[停车场] ", texts(map.findViewById(R.id.hMapArrowBtn)));

		afterClickGuard();
		map.findViewById(R.id.hMapArrowBtn).performClick();
		// Row 0 switches back to the hospital marker, and the arrow label returns to the general
		// nearby label.
		clickRow((ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupWindowLv), 0);
		assertEquals("市第一人民医院", ((MarkerOptions) mapView(map).getMap().getOverlays().get(0)).getTitle());
		assertEquals("[周边] ", texts(map.findViewById(R.id.hMapArrowBtn)));
	}

	/** Searches the word, taps the found hospital's service window button and opens the window once it has loaded. */
	private static ServiceWindowEntryActivity serviceWindow(String word) throws Exception {
		// Every test reaches a service window the same way: search, then the result row's button.
		FragmentActivity searchScreen = open(new Intent(SearchActionContants.ACTION_SEARCH_A1.val()));
		ListView results = search(searchScreen, word);
		// The result row is built through the adapter's getView, and the button with the matching
		// text is tapped inside that view.
		assertTrue(tap(results.getAdapter().getView(row(results, "服务窗"), null, results), "服务窗"));
		ServiceWindowEntryActivity window = open(nextStarted());
		// The loading overlay is taken to be the last child of the content root.
		ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
		// 底部菜单显示且加载中的整体提示已隐藏(按院区选科室的参数已取到)
		waitFor(() -> window.findViewById(R.id.serviceWindowMainBarGroup).isShown()
				&& content.getChildAt(content.getChildCount() - 1).getVisibility() == View.GONE);
		return window;
	}

	/**
	 * Marked as a GPS fix. Latitude is the first argument here, unlike the intent extras above,
	 * where longitude is put first.
	 */
	private static BDLocation location(double latitude, double longitude) {
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeGpsLocation);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * The map view is found as child 0 of the container, because it is read by position and not by
	 * id.
	 */
	private static MapView mapView(Activity map) {
		return (MapView) ((LinearLayout) map.findViewById(R.id.hMapContainer)).getChildAt(0);
	}
}
