/*
 * Runs the SDK's store queries end to end. Each test calls a FounderFont method through sdk(),
 * waits on a Capture callback and compares the parsed beans with the store's fixed catalogue,
 * mostly as ordered lists of font ids. The query helper does the waiting. It also asserts that no
 * error came back and that the callback ran on the main thread, so most tests only look at the
 * data. Two tests follow the failure paths: one lets the key check refuse and expects every query
 * to fail with the refusal text, and the other points the HTTP proxy port elsewhere so that a
 * request fails.
 */
package me.myfont.fontsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import me.myfont.fontsdk.bean.Font;
import me.myfont.fontsdk.bean.open.prase.ModelAllFontList;
import me.myfont.fontsdk.bean.open.prase.ModelBanner;
import me.myfont.fontsdk.bean.open.prase.ModelFilter;
import me.myfont.fontsdk.bean.open.prase.ModelFontDetail;
import me.myfont.fontsdk.bean.open.prase.ModelRankProductList;
import me.myfont.fontsdk.bean.open.prase.ModelRecomendList;
import me.myfont.fontsdk.bean.open.prase.ModelSearch;
import me.myfont.fontsdk.bean.open.prase.ModelSeriesFontChildList;
import me.myfont.fontsdk.bean.open.prase.ModelSeriesFontDetail;
import me.myfont.fontsdk.bean.open.prase.ModelSeriesFontList;
import me.myfont.fontsdk.bean.open.prase.ModelThemeDetail;
import me.myfont.fontsdk.bean.open.prase.ModelThemeDtailFontList;
import me.myfont.fontsdk.bean.open.prase.ModelThemeList;
import me.myfont.fontsdk.bean.sdk.prase.FontLabelList;
import me.myfont.fontsdk.bean.sdk.prase.FontList;
import me.myfont.fontsdk.bean.sdk.prase.FontsList;
import me.myfont.fontsdk.bean.sdk.prase.Result;
import me.myfont.fontsdk.callback.FontHttpCallback;
import me.myfont.fontsdk.config.SdkConfig;
import me.myfont.fontsdk.exception.DownloadException;
import me.myfont.fontsdk.util.FileUtils;

/** Jobs 3 and 5-22: the store queries, through FounderFont, against the font store stand-in. */
public class StoreQueryTest extends BehindKeyCheck {

    /**
     * The lambda receives the Capture as its callback, so T is fixed by the SDK method it calls,
     * or by a cast where the result is read in a further expression. The value is returned only
     * after await, and the test fails if an error was captured or if the answer arrived off the
     * main thread.
     */
    private static <T> T query(Consumer<FontHttpCallback<T>> call) {
        Capture<T> capture = new Capture<>();
        call.accept(capture);
        capture.await();
        assertNull(capture.error);
        assertTrue(capture.onMainThread);
        return capture.value;
    }

    /**
     * Keeps the order of the fonts, so every comparison below also checks the order in which the
     * store answered.
     */
    private static List<String> ids(List<Font> fonts) {
        List<String> ids = new ArrayList<>();
        for (Font font : fonts) {
            ids.add(font.getFontId());
        }
        return ids;
    }

    /**
     * Gives a fixed-size list; assertEquals compares it element by element and in order with the
     * list built from the fonts.
     */
    private static List<String> ids(String... ids) {
        return java.util.Arrays.asList(ids);
    }

    @Test
    public void refusedKeyBlocksEveryQuery() {
        initAndAwaitRefusal("demo-key");
        assertFalse(SdkConfig.appKeyAvailable);
        assertEquals("appkey不可用或app被禁用", ShadowToast.getTextOfLatestToast());
        // Asking the key check directly gives the raw answer, the string "false" in Result.data,
        // and it still arrives as a success, since query asserts that no error was captured.
        Result answer = query(c -> sdk().checkAppKeyUseable("demo-key", c));
        assertEquals("false", answer.data);

        // setAppKey checks again, and the refusal takes back what was set
        SdkConfig.appKeyAvailable = true;
        sdk().setAppKey("demo-key");
        Capture.until(() -> !SdkConfig.appKeyAvailable);

        // The raw FontHttpCallback type lets one list hold the eighteen queries, although each
        // expects a different bean; each query is then handed a Capture<Object>.
        List<Consumer<FontHttpCallback>> queries = new ArrayList<>();
        queries.add(c -> sdk().getCustomLables(c));
        queries.add(c -> sdk().getCustomAllFontList(1, 10, c));
        queries.add(c -> sdk().getCustomFontListWithTel(1, 10, "13800000001", c));
        queries.add(c -> sdk().getCustomFontListByLabels(1, 10, new String[]{"1"}, c));
        queries.add(c -> sdk().getOpenFontListByTel(1, 10, "13800000001", c));
        queries.add(c -> sdk().getOpenRecomendList(1, c));
        queries.add(c -> sdk().getOpenAllFontList(1, 10, c));
        queries.add(c -> sdk().getOpenThemeList(1, 10, c));
        queries.add(c -> sdk().getOpenFontRankList(c));
        queries.add(c -> sdk().getFontDetail("1001", c));
        queries.add(c -> sdk().getOpenRecomendBanner(c));
        queries.add(c -> sdk().getOpenThemeDetail("T1", c));
        queries.add(c -> sdk().getOpenThemeDetailFontList("T1", 1, 10, c));
        queries.add(c -> sdk().doOpenSearchFontList("hei", 1, 0, c));
        queries.add(c -> sdk().getOpenFontSeriesList(1, c));
        queries.add(c -> sdk().doOpenSearchFontSeriesList("hei", 1, c));
        queries.add(c -> sdk().getOpenFontSeriesChild("S1", 1, null, null, null, null, null, c));
        queries.add(c -> sdk().getOpenFontSeriesFilter("S1", c));
        for (Consumer<FontHttpCallback> query : queries) {
            Capture<Object> capture = new Capture<>();
            query.accept(capture);
            capture.await();
            // Every query must fail with the same refusal text the toast showed, whichever store
            // API it would use.
            assertEquals("appkey不可用或app被禁用", capture.error.getMessage());
        }
    }

    @Test
    public void failedRequestReachesOnFailed() {
        // The proxy port is saved and set to 1, so the request fails with an IO error. The finally
        // block puts the saved port back so that later tests reach the store again.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            Capture<FontLabelList> capture = new Capture<>();
            sdk().getCustomLables(capture);
            capture.await();
            // Failures, too, are handed over on the main thread.
            assertTrue(capture.onMainThread);
            assertTrue(capture.error instanceof DownloadException);
            assertEquals("IO error", capture.error.getMessage());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void customLabelsAreTheKeys() {
        // The key has three labels, listed in the store's order, so index 0 and index 2 always
        // name the same labels.
        FontLabelList labels = query(c -> sdk().getCustomLables(c));
        assertEquals(3, labels.data.size());
        assertEquals("黑体", labels.data.get(0).labelName);
        assertEquals("3", labels.data.get(2).labelId);
    }

    @Test
    public void allFontsOfTheKeyArePaged() {
        // The cast fixes T for query. The lambda alone carries no type, and the result is read
        // through .data inside ids, which gives it no target type. Page 1 of size 2 holds the
        // first two of the key's fonts, and page 2 holds the next two.
        assertEquals(ids("1001", "1002"), ids(query((Consumer<FontHttpCallback<FontsList>>) c -> sdk().getCustomAllFontList(1, 2, c)).data));
        assertEquals(ids("1003", "1004"), ids(query((Consumer<FontHttpCallback<FontsList>>) c -> sdk().getCustomAllFontList(2, 2, c)).data));
        // a page below 1 is the first; a size is clamped to 1..20
        assertEquals(ids("1001"), ids(query((Consumer<FontHttpCallback<FontsList>>) c -> sdk().getCustomAllFontList(0, 0, c)).data));
        // On the line above, page 0 and size 0 become page 1 of size 1, giving 1001 alone. Here
        // page -3 becomes page 1 and size 50 is cut to 20, so all five of the key's fonts come
        // back on one page.
        assertEquals(5, query((Consumer<FontHttpCallback<FontsList>>) c -> sdk().getCustomAllFontList(-3, 50, c)).data.size());
    }

    @Test
    public void fontsOfAPhoneNumber() {
        // The phone number narrows the key's fonts to 1001 and 1003, still in catalogue order.
        FontList fonts = query(c -> sdk().getCustomFontListWithTel(1, 10, "13800000001", c));
        assertEquals(ids("1001", "1003"), ids(fonts.data));
    }

    @Test
    public void fontsCarryingAnyGivenLabel() {
        // Labels combine as any-of, not all-of: a font carrying label 2 or label 3 is listed. That
        // makes four fonts, and 1002, which is among the key's fonts, is not one of them.
        FontsList fonts = query(c -> sdk().getCustomFontListByLabels(1, 10, new String[]{"2", "3"}, c));
        assertEquals(ids("1001", "1003", "1004", "1005"), ids(fonts.data));
    }

    @Test
    public void boughtFontsOfAPhone() {
        // The open API's list for this second phone number holds a single font, 1004.
        FontsList fonts = query(c -> sdk().getOpenFontListByTel(1, 10, "13800000002", c));
        assertEquals(ids("1004"), ids(fonts.data));
    }

    @Test
    public void recommendPageHasNewGoodAndSubjects() {
        // One call fills three parts: the newest fonts, the picked good fonts and the subjects.
        // 1004 heads the new fonts because it is the newest, as the next test also shows.
        ModelRecomendList page = query(c -> sdk().getOpenRecomendList(1, c));
        assertEquals("1004", page.responseData.newProductBos.get(0).getFontId());
        assertEquals(ids("1001", "1003"), ids(page.responseData.goodProductBos));
        assertEquals("经典黑体", page.responseData.subjectPicBos.get(0).subjectName);
        assertTrue(page.responseData.isLastPage);
    }

    @Test
    public void newFontsArePagedNewestFirst() {
        ModelAllFontList first = query(c -> sdk().getOpenAllFontList(1, 2, c));
        assertEquals(ids("1004", "1002"), ids(first.responseData.list));
        // Six fonts at two per page give pages numbered from 0 to 2, so lastPage is 2, not 3.
        assertEquals(2, first.responseData.lastPage);
        ModelAllFontList second = query(c -> sdk().getOpenAllFontList(2, 2, c));
        assertEquals(ids("1001", "1003"), ids(second.responseData.list));
        // The reply counts pages from 0 although the call asks for page 2, so the second page
        // reports number 1.
        assertEquals(1, second.responseData.number);
    }

    @Test
    public void subjectsArePaged() {
        // Page 2 of size 1 is the second subject alone, T2.
        ModelThemeList second = query(c -> sdk().getOpenThemeList(2, 1, c));
        assertEquals(1, second.responseData.list.size());
        assertEquals("T2", second.responseData.list.get(0).subId);
    }

    @Test
    public void rankingFollowsDownloadCounts() {
        ModelRankProductList ranking = query(c -> sdk().getOpenFontRankList(c));
        // Every font of the store is ranked, by download count from highest to lowest.
        assertEquals(ids("1003", "1001", "1002", "1006", "1004", "1005"), ids(ranking.responseData));
    }

    @Test
    public void fontDetailIsTheFontAskedFor() {
        ModelFontDetail detail = query(c -> sdk().getFontDetail("1003", c));
        Font font = detail.responseData;
        assertEquals("Founder Song", font.getFontName());
        assertEquals("http://api.fontstore.example/fontstore/font/song.ttf", font.fontTTFDownUrl);
        // The md5 must equal the hash that FileUtils computes over stubs/fonts/song.ttf, the file
        // served for font 1003.
        assertEquals(FileUtils.getFileMd5(new File("stubs/fonts/song.ttf")), font.md5);
        assertEquals("书法", font.getFontLabelList().get(0).labelName);
    }

    @Test
    public void banners() {
        ModelBanner banners = query(c -> sdk().getOpenRecomendBanner(c));
        assertEquals(2, banners.responseData.size());
        // Banners keep the store's order; the second one points at the kai page.
        assertEquals("http://api.fontstore.example/h5/kai", banners.responseData.get(1).appH5Url);
    }

    @Test
    public void subjectDetail() {
        ModelThemeDetail detail = query(c -> sdk().getOpenThemeDetail("T2", c));
        assertEquals("书法", detail.responseData.subjectName);
    }

    @Test
    public void fontsOfASubjectArePaged() {
        ModelThemeDtailFontList first = query(c -> sdk().getOpenThemeDetailFontList("T1", 1, 2, c));
        assertEquals(ids("1001", "1002"), ids(first.responseData.list));
        ModelThemeDtailFontList second = query(c -> sdk().getOpenThemeDetailFontList("T1", 2, 2, c));
        // Subject T1 holds 1001, 1002 and 1005, so the second page of size 2 holds only the third
        // of them.
        assertEquals(ids("1005"), ids(second.responseData.list));
    }

    @Test
    public void searchFindsMatchingNames() {
        // Upper-case HEI still finds the names containing hei, so the match ignores case.
        ModelSearch found = query(c -> sdk().doOpenSearchFontList("HEI", 1, 0, c));
        assertEquals(ids("1001", "1002"), ids(found.responseData.list));
    }

    @Test
    public void seriesList() {
        ModelSeriesFontList series = query(c -> sdk().getOpenFontSeriesList(1, c));
        assertEquals(3, series.responseData.list.size());
        assertEquals("Founder", series.responseData.list.get(0).author);
    }

    @Test
    public void seriesSearchByNameOrId() {
        // The helper runs a fresh query on each call. The cast again fixes T, because
        // .responseData.list is read straight off the result.
        Function<String, List<ModelSeriesFontDetail.SeriesFontInfo>> search = word ->
                query((Consumer<FontHttpCallback<ModelSeriesFontList>>) c -> sdk().doOpenSearchFontSeriesList(word, 1, c)).responseData.list;
        // "song" matches the name of series S2 only, while "S3" matches a series by its id rather
        // than by its name.
        assertEquals("S2", search.apply("song").get(0).clientParentId);
        assertEquals(1, search.apply("song").size());
        assertEquals("Founder Kai Series", search.apply("S3").get(0).fontName);
    }

    @Test
    public void fontsOfASeriesNarrowedByFilters() {
        // Null filters do not narrow the list, so all three fonts of S1 come back. Setting only
        // the last argument to Bold then keeps 1002 alone.
        ModelSeriesFontChildList all = query(c -> sdk().getOpenFontSeriesChild("S1", 1, null, null, null, null, null, c));
        assertEquals(ids("1001", "1002", "1005"), ids(all.responseData.list));
        ModelSeriesFontChildList bold = query(c -> sdk().getOpenFontSeriesChild("S1", 1, null, null, null, null, "Bold", c));
        assertEquals(ids("1002"), ids(bold.responseData.list));
        // Several filters given at once leave only 1005.
        ModelSeriesFontChildList traditional = query(c -> sdk().getOpenFontSeriesChild("S1", 1, "GBK", "繁体", "", null, null, c));
        assertEquals(ids("1005"), ids(traditional.responseData.list));
    }

    @Test
    public void seriesFilterValues() {
        ModelFilter filter = query(c -> sdk().getOpenFontSeriesFilter("S1", c));
        // The groups come in a fixed order, with thickness fifth. It lists each thickness used in
        // series S1 once, with Bold second.
        ModelFilter.DataModel thickness = filter.data.get(4);
        assertEquals("thickness", thickness.groupName);
        assertEquals(3, thickness.list.size());
        assertEquals("Bold", thickness.list.get(1).itermName);
        assertNotNull(thickness.filterTitle.titleName);
    }
}
