package com.quicksdk.apiadapter.brilatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.Arrays;

/**
 * Checks that ActivityAdapter resolves resource ids by name and that switch-account results reach
 * the host's login notifier.
 */
public class AdapterTest extends HostTestBase {
    @Test
    public void getResIdFindsTheChannelResourcesAfterApplicationInit() {
        assertNotEquals(0, ActivityAdapter.getResId("ml_activity_h5", "layout"));
        // The id must equal the platform's own lookup in the game's package.
        assertEquals(game.getResources().getIdentifier("wv_content", "id", game.getPackageName()),
                ActivityAdapter.getResId("wv_content", "id"));
    }

    @Test
    public void switchAccountCallbacksReachTheHost() {
        UserAdapter.getInstance().switchAccountSuccessed(game, "u1", "bob", "tok");
        // An empty token turns a success into a failure with the message token is empty. The null
        // message in the next call reaches the notifier as an empty string, so that line ends
        // right after the prefix.
        UserAdapter.getInstance().switchAccountSuccessed(game, "u1", "bob", "");
        UserAdapter.getInstance().switchAccountFailed(null);
        UserAdapter.getInstance().switchAccountCanceled();
        assertEquals(Arrays.asList("login ok: tok", "login failed: token is empty", "login failed: ",
                "login cancel"), got);
    }
}
