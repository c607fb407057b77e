package com.alritix.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.alritix.reader.Api;
import com.alritix.reader.model.BookListEntity;
import com.alritix.reader.novelpackage.database.AppDatabase;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import readerapi.Store;

/** Shared steps of the book screens' tests. */
final class Screens {
    private static int sUsers;

    private Screens() {
    }

    /** A new user of the API replacement, logged in as the app stores it. */
    static Store.User login() throws Exception {
        Store.User user = new Store.User();
        user.userId = "books" + (++sUsers) + "-" + System.nanoTime();
        Api.start().store().addUser(user);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userId", user.userId).commit();
        return user;
    }

    /** Points the app at a closed local port, as when the network is down, until Api.start() again. */
    static void offline() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("reader.api", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Room's database outlives each test: start from an empty one. */
    static void clearDatabase() throws InterruptedException {
        Thread thread = new Thread(() -> AppDatabase.getInstance().clearAllTables());
        thread.start();
        thread.join();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The list inside a PullLoadMoreRecyclerView. */
    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id).findViewById(android.R.id.list);
    }

    /** Lays the list out in a small window, so that a few rows fill it. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        return list;
    }

    static View row(RecyclerView list, int position) {
        laidOut(list).scrollToPosition(position);
        laidOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The ids of the books a list screen holds, in order. */
    static String ids(List<BookListEntity.DataBean> books) {
        StringBuilder ids = new StringBuilder();
        for (BookListEntity.DataBean book : books) {
            ids.append(ids.length() > 0 ? "," : "").append(book.getId());
        }
        return ids.toString();
    }

    /** Waits for the next screen the activity starts, checks its class and returns its intent. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent[] next = new Intent[1];
        Api.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
