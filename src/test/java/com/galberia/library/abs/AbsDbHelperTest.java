/*
 * Checks the database helpers behind the bank-branch picker and download resumption under
 * Robolectric, with no server. Each test writes through a helper, closes it, and then reads back,
 * sometimes through a new helper, so the checks depend on the rows being stored rather than held
 * in memory.
 */
package com.galberia.library.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvoro.db.helper.CitysDBHelper;
import com.fenvoro.db.helper.ProvinceDBHelper;
import com.fenvoro.entity.CityBankInfo;
import com.fenvoro.entity.ProvinceInfo;
import com.galberia.library.dbhelper.DownloadInfoDbHelper;
import com.galberia.library.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The cache tables of the bank-branch picker and of resumable downloads. */
@RunWith(RobolectricTestRunner.class)
public class AbsDbHelperTest {

	private static ProvinceInfo province(String code, String name) {
		ProvinceInfo p = new ProvinceInfo();
		p.provinceCode = code;
		p.provinceName = name;
		return p;
	}

	private static CityBankInfo city(String provinceCode, String name) {
		CityBankInfo c = new CityBankInfo();
		c.provinceCode = provinceCode;
		c.cityName = name;
		return c;
	}

	@Test
	public void savedListReplacesTheTableAndIsQueriedAfterClose() {
		ProvinceDBHelper provinces = new ProvinceDBHelper();
		// Passing true makes a save replace the whole table, so the second save leaves only codes
		// 31 and 44, and code 11 reads back as null.
		provinces.save(Arrays.asList(province("11", "北京")), true);
		// The apostrophe in this name checks that quotes survive the write and the read by code.
		provinces.save(Arrays.asList(province("31", "上海"), province("44", "O'Brien 广东")), true);
		// ChooseSubBankActivity: count, close, then read the rows.
		int count = provinces.count();
		provinces.close();
		// The test expects reads made after close to still reach the stored rows.
		List<ProvinceInfo> all = provinces.getAllProvinces();

		assertEquals(2, count);
		// Rows are expected back in the order they were saved.
		assertEquals("31", all.get(0).provinceCode);
		assertEquals("O'Brien 广东", provinces.getProvinceByProvinceCode("44").provinceName);
		assertNull(provinces.getProvinceByProvinceCode("11"));

		CitysDBHelper cities = new CitysDBHelper();
		cities.save(Arrays.asList(city("31", "上海"), city("44", "广州"), city("44", "深圳")), true);
		cities.close();
		assertEquals(2, cities.getCityCount("44"));
		assertEquals("深圳", cities.getCityByProvince("44").get(1).cityName);
		// A code made of quotes must be matched as a literal value, so it counts 0 rather than
		// every city.
		assertEquals(0, cities.getCityCount("' OR '1'='1"));
	}

	@Test
	public void downloadRecordIsUpdatedInPlaceAndDeleted() {
		String url = "http://example.invalid/a.mp3";
		DownloadInfo info = new DownloadInfo(url);
		info.read = 1024;
		DownloadInfoDbHelper dao = new DownloadInfoDbHelper();
		dao.saveOrUpdate(info, false);
		info.read = 4096;
		info.newPercent = 12.5f;
		// The second save has the same url, so it must overwrite the first row, which leaves a
		// count of 1 with read at 4096.
		dao.saveOrUpdate(info, false);
		dao.close();

		DownloadInfoDbHelper again = new DownloadInfoDbHelper();
		DownloadInfo saved = again.queryOne(url);
		assertEquals(1, again.count());
		assertEquals(4096, saved.read);
		assertEquals(12.5f, saved.newPercent, 0f);
		// The record's id is its url, which is the key that queryOne and delete use.
		assertEquals(url, saved.getId());

		assertTrue(again.delete(saved));
		assertNull(again.queryOne(url));
		again.close();
	}
}
