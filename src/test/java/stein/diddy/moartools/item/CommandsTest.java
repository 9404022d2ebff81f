package stein.diddy.moartools.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import stein.diddy.moartools.GameTest;

class CommandsTest extends GameTest {
    @Test
    void job01_helpListsElevenLinesToTheCallerOnly() {
        List<String> lines = run("moartools help");
        assertEquals(11, lines.size());
        assertEquals("§b§lMOAR Tools Commands", lines.get(2));
    }
}
