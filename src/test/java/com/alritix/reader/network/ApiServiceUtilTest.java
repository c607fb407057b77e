/*
 * Robolectric tests of ApiServiceUtil.getChapterList against the test server. One test fetches a
 * catalogue, one gets a refusal, and one points the client at a closed port. The Result subscriber
 * records whichever callback arrives and sets done, which the helper waits on, so each call blocks
 * the test until onCompleted or onError has run.
 */
package com.alritix.reader.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alritix.reader.Api;
import com.alritix.reader.model.CatalogListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceUtilTest {

    /** What a Subscriber was handed: the entity on completion, or the error code and message. */
    private static class Result extends Subscriber<CatalogListEntity> {
        CatalogListEntity entity;
        String errorCode;
        String errorMessage;
        /**
         * Set by both callbacks, so the wait ends on success, refusal and failure alike.
         */
        boolean done;

        @Override
        public void onCompleted(CatalogListEntity pageData) {
            entity = pageData;
            done = true;
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            done = true;
        }
    }

    /**
     * The id is an Object so callers can pass either an int or a String as the request's id
     * parameter.
     */
    private static Result getChapterList(Object bookId) {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<Object, Object> params = new HashMap<>();
        params.put("id", bookId);
        Result result = new Result();
        ApiServiceUtil.getChapterList(context, params).subscribe(result);
        Api.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void fetchesBookCatalogueInOrder() throws Exception {
        Api.start();
        Result result = getChapterList(101);

        assertEquals("10000", result.entity.getCode());
        List<String> titles = new ArrayList<>();
        for (CatalogListEntity.DataBean chapter : result.entity.getData()) {
            // parseLong throws on a non-numeric id, so each chapter id must be a plain number.
            Long.parseLong(chapter.getId());
            titles.add(chapter.getTitle());
        }
        assertEquals(List.of("第一章 雨夜断剑", "第二章 剑中老人", "第三章 青云开山", "第四章 外门杂役", "第五章 藏经阁的灯", "第六章 下山"), titles);
    }

    @Test
    public void refusedRequestCompletesWithMessageAndFailedOneErrs() throws Exception {
        Api.start();
        Result refused = getChapterList("999");
        // A refusal still comes through onCompleted, carrying code 10001 and its message, so
        // errorCode stays null.
        assertEquals("10001", refused.entity.getCode());
        assertEquals("小说不存在", refused.entity.getMessage());
        assertNull(refused.errorCode);

        String url = System.getProperty("reader.api");
        int closedPort;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so requests to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            System.setProperty("reader.api", "http://127.0.0.1:" + closedPort + "/");
            Result failed = getChapterList(101);
            assertNull(failed.entity);
            // A transport failure reaches onError with code "-1", and no entity is set.
            assertEquals("-1", failed.errorCode);
        } finally {
            // The previous URL is restored even when an assertion fails, so later tests reach the
            // server again.
            System.setProperty("reader.api", url);
        }
    }
}
