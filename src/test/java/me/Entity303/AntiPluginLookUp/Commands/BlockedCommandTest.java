package me.Entity303.AntiPluginLookUp.Commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BlockedCommandTest {

    // Two flag patterns give each of the four flags its own pair of values, so a flag stored in
    // or read from another's field shows.
    @Test
    void fieldsComeBackAsGivenAndOnlyTheKeywordIsGlobal() {
        BlockedCommand pl = new BlockedCommand("/pl", "apl.pl", "&cNo.", false, false, true, true, List.of("world"));
        assertEquals("/pl", pl.getCommand());
        assertEquals("apl.pl", pl.getPermission());
        assertEquals("&cNo.", pl.getMessage());
        assertEquals(List.of(false, false, true, true),
                List.of(pl.isSendMessage(), pl.isMinecraft(), pl.isAdvertisement(), pl.isBukkit()));
        assertEquals(List.of("world"), pl.getWorlds());
        assertFalse(pl.isGlobal());

        BlockedCommand version = new BlockedCommand("/version", "apl.version", "&cNot here.", false, true, false, true,
                List.of("world", "all"));
        assertEquals(List.of(false, true, false, true),
                List.of(version.isSendMessage(), version.isMinecraft(), version.isAdvertisement(), version.isBukkit()));
        assertTrue(version.isGlobal());
    }
}
