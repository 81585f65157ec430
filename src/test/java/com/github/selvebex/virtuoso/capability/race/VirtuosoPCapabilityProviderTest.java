/*
 * Checks that the seven flags of the virtuoso player capability survive a round trip. All seven
 * are set on one provider, its serializeNBT output is passed to a fresh provider's deserializeNBT,
 * and every flag must read back true. The null argument to getCapability is the side, which plays
 * no part here.
 */
package com.github.selvebex.virtuoso.capability.race;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VirtuosoPCapabilityProviderTest {
    @Test
    void everyFlagSurvivesSaveAndLoad() {
        VirtuosoPCapabilityProvider saved = new VirtuosoPCapabilityProvider();
        saved.getCapability(VirtuosoPlayerCapability.CAPABILITY, null).ifPresent(cap -> {
            cap.setFae(true);
            cap.setFated(true);
            cap.setAcknowledged(true);
            cap.setRooted(true);
            cap.setManifested(true);
            cap.setBurned(true);
            cap.setNova(true);
        });
        VirtuosoPCapabilityProvider loaded = new VirtuosoPCapabilityProvider();
        loaded.deserializeNBT(saved.serializeNBT());
        IVirtuosoPlayerCapability cap = loaded.getCapability(VirtuosoPlayerCapability.CAPABILITY, null).orElseThrow(IllegalStateException::new);
        assertTrue(cap.isFae() && cap.isFated() && cap.isAcknowledged() && cap.isRooted() && cap.isManifested() && cap.isBurned() && cap.isNova());
    }
}
