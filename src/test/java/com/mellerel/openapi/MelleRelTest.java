/*
 * Calls MelleRel.invokeString after a launch has set up the modules, and checks that the module
 * and function names reach the right value. An unknown module or function gives null.
 */
package com.mellerel.openapi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** MelleRel.invokeString reaches the named module's function. */
@RunWith(RobolectricTestRunner.class)
public class MelleRelTest {
    @Test
    public void invokeStringCallsModuleFunctionByName() {
        Host.launch();
        Map<String, Object> params = new HashMap<>();
        params.put("key", "yz_game_id");
        assertEquals("1001", MelleRel.invokeString("config", "getValue", params));
        params.put("key", "opid");
        // The same function on another module reads that module's own values.
        assertEquals("1", MelleRel.invokeString("elvano", "getValue", params));
        assertNull(MelleRel.invokeString("nosuchmodule", "getValue", params));
        assertNull(MelleRel.invokeString("config", "nosuchfunc", params));
    }
}
