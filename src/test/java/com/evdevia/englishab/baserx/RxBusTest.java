/*
 * Checks that a subscriber registered from inside another subscriber's callback for the same tag
 * misses the event being posted but receives the next one.
 */
package com.evdevia.englishab.baserx;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RxBusTest {

    @Test
    public void aRegistrationMadeWhileAnEventIsPostedIsKept() {
        RxBus bus = RxBus.getInstance();
        List<Object> received = new ArrayList<>();
        bus.register("rxbus-test").subscribe(first -> bus.register("rxbus-test").subscribe(received::add));
        bus.post("rxbus-test", "a");
        bus.post("rxbus-test", "b");
        assertEquals(List.of("b"), received);
    }
}
