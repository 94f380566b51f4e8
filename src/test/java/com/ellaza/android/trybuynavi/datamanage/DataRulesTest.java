/*
 * Checks, without the UI, the static rules the data manager's screens build on: how licence check
 * codes map to verify states, when the entry gate opens, and how a data file's header is compared
 * with the catalogue. The tests touch static state in DataManager and LicenseCheck (the base data
 * items, the entry flag, the new-data flag), so values set in one step carry into the next step.
 */
package com.ellaza.android.trybuynavi.datamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheck;
import com.ellaza.android.trybuynavi.datamanage.module.LicenseCheckResult;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseDataPackage;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseMapDataItem;
import com.ellaza.android.trybuynavi.datamanage.module.pojo.BaseNaviDataItem.VerifyState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The rules the data manager's jobs rest on: licence states, the entry gate, data versions. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	/**
	 * Gives each test a fresh folder for the data files it writes, removed when the test ends.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void onlyADistrictRightVerifiesAProvince() {
		// Each of these six codes maps to its own state: -1 and 0x10 give authed states, 0 and the
		// lower codes give unauthed ones.
		assertEquals(VerifyState.authedAndValidData, LicenseCheckResult.getStateByCode(-1));
		assertEquals(VerifyState.authedAndNoData, LicenseCheckResult.getStateByCode(0x10));
		assertEquals(VerifyState.authedAndInvalidData, LicenseCheckResult.getStateByCode(0x13));
		assertEquals(VerifyState.unAuthedAndValidData, LicenseCheckResult.getStateByCode(0x03));
		assertEquals(VerifyState.unAuthedAndInvalidData, LicenseCheckResult.getStateByCode(0x01));
		assertEquals(VerifyState.unAuthedAndNoData, LicenseCheckResult.getStateByCode(0));
		// whatever else the checker reports (data, vendor, version bits), no district right
		// leaves the province unverified: its paid part is not downloaded
		for (int code = 0; code < 0x10; code++) {
			// A fresh package for each code keeps earlier states from leaking; for example, code 3
			// leaves the province unverified, while 3 | 0x10 = 19 verifies it.
			BaseDataPackage province = new BaseDataPackage();
			province.getNaviDataItem().setVerifyState(LicenseCheckResult.getStateByCode(code));
			assertFalse("code " + code, province.isVerify());
			province.getNaviDataItem().setVerifyState(LicenseCheckResult.getStateByCode(code | 0x10));
			assertTrue("code " + code, province.isVerify());
		}
	}

	@Test
	public void entryNeedsAProvinceAndTheBaseDataLoaded() {
		BaseDataPackage province = new BaseDataPackage();
		province.getMapDataItem().setState(4);
		// This first check fails because the shared base items are not yet in state 4, the state a
		// matching file reaches in the header test below.
		LicenseCheck.checkEntry(province);
		assertFalse(DataManager.isAllowEntry());
		// Both shared base items must reach state 4; with the province then at state 2 the gate
		// still stays shut.
		DataManager.getBaseResource().getNaviDataItem().setState(4);
		DataManager.getMapBaseData().getMapDataItem().setState(4);
		province.getMapDataItem().setState(2);
		LicenseCheck.checkEntry(province);
		assertFalse(DataManager.isAllowEntry());
		province.getMapDataItem().setState(4);
		LicenseCheck.checkEntry(province);
		assertTrue(DataManager.isAllowEntry());
		// once in, the user stays in for this run
		province.getMapDataItem().setState(0);
		// Entry stays allowed even though the province dropped to state 0, so a later failing
		// check does not clear the flag.
		LicenseCheck.checkEntry(province);
		assertTrue(DataManager.isAllowEntry());
	}

	/**
	 * Builds an item whose file holds a single header line with the given mapbar version; the same
	 * file serves as both the data file and the version file, and the item's version is 201406.
	 */
	private BaseMapDataItem onPhone(String mapbarVersion) throws Exception {
		File file = dir.newFile();
		Files.write(file.toPath(), ("NAVIDATA;compile=2014-06-01;data=NBC14;mapbar=" + mapbarVersion + "\n")
				.getBytes(StandardCharsets.UTF_8));
		BaseMapDataItem item = new BaseMapDataItem();
		item.setFileFullName(file.getPath());
		item.setVersionPath(file.getPath());
		item.setVersion(201406);
		return item;
	}

	@Test
	public void theFileHeaderIsComparedWithTheCatalogue() throws Exception {
		// (older data is offered as an update: PauseResumeTest)
		BaseMapDataItem same = onPhone("mapbar.2014.6");
		// With the same version, the item ends in state 4, needs no update and leaves the new-data
		// flag clear.
		DataManager.updateMapDataInfo(same);
		assertEquals(4, same.getState());
		assertFalse(same.isUpdate());
		assertFalse(LicenseCheck.getIsNewDataOldJson());
		// data newer than the catalogue: the next check fetches the catalogue again
		BaseMapDataItem newer = onPhone("mapbar.2014.12");
		// Version 2014.12 is later than 2014.6, so no update is offered, but the shared new-data
		// flag is raised.
		DataManager.updateMapDataInfo(newer);
		assertFalse(newer.isUpdate());
		assertTrue(LicenseCheck.getIsNewDataOldJson());
	}
}
