/*
 * Gives each non-player living entity a random size when it joins a level, records it in the
 * entity's persistent data as a boolean flag plus a float value, and scales its step height and,
 * where NaturalSizesConfig allows, its health and damage attributes by that size. On later joins
 * the flag skips the roll, so the stored value is reused and only the step height is set again.
 * When a player starts tracking an entity that holds a stored value, a ScaleSyncPacket carrying
 * m_19879_ and that value goes to that one player.
 */
package com.zaldator.naturalsizes;

import com.zaldator.naturalsizes.network.PacketHandler;
import com.zaldator.naturalsizes.network.ScaleSyncPacket;

import java.util.Random;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;

public class EventHandler {

    /**
     * One shared generator serves every roll.
     */
    private static final Random RANDOM = new Random();
    /**
     * Marks an entity as already rolled; the float itself sits under "naturalsizes_scale_value",
     * the key onStartTracking and the renderer mixin read.
     */
    private static final String NBT_KEY = "naturalsizes_scaled";

    // Özel UUID'ler
    private static final UUID HEALTH_MOD_UUID = UUID.fromString("11111111-2222-3333-4444-555555555555");
    /**
     * Fixed UUIDs let the m_22111_ lookups find an earlier modifier, so each attribute gets at
     * most one from this code.
     */
    private static final UUID DAMAGE_MOD_UUID = UUID.fromString("66666666-7777-8888-9999-000000000000");

    @SubscribeEvent
    public void onMobSpawn(EntityJoinLevelEvent event) {
        // Nothing happens when the level's m_5776_ is true.
        if (event.getLevel().m_5776_()) return;

        if (event.getEntity() instanceof LivingEntity entity) {
            // Players are never scaled.
            if (entity instanceof Player) return;

            CompoundTag data = entity.getPersistentData();
            if (data.m_128471_(NBT_KEY)) {
                // Step height is not saved, so a mob loaded from disk gets its scaled step again.
                entity.m_274367_(entity.m_274421_() * data.m_128457_("naturalsizes_scale_value"));
                // Returning here keeps the first roll and skips the attribute and health steps.
                return;
            }

            // Rastgele boyut hesapla
            double min = NaturalSizesConfig.MIN_SCALE.get();
            double max = NaturalSizesConfig.MAX_SCALE.get();
            // nextDouble lies in [0, 1), so the scale lies in [min, max); for example min 0.5, max
            // 1.5 and a draw of 0.3 give 0.5 + 1.0 * 0.3 = 0.8.
            float randomScale = (float) (min + (max - min) * RANDOM.nextDouble());

            // Both keys are written before any scaling, so the next join of this entity takes the
            // branch above.
            data.m_128379_(NBT_KEY, true);
            data.m_128350_("naturalsizes_scale_value", randomScale);

            // 1. ADIM YÜKSEKLİĞİNİ BOYUTA GÖRE ÖLÇEKLE
            entity.m_274367_(entity.m_274421_() * randomScale);

            // 2. CAN VE HASAR İÇİN MODİFIER BELİRLEME (Orantı Burada Başlıyor)
            // Örnek: %120 boyut (0.2) -> %20 stat artışı demektir.
            // %60 boyut (-0.4) -> %40 stat azalışı demektir.
            double modifierValue = randomScale - 1.0;

            // Health Modifier
            if (NaturalSizesConfig.SHOULD_SCALE_HEALTH.get() && entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_) != null) {
                var healthAttr = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
                // Skipped if a modifier with this UUID is already present.
                if (healthAttr.m_22111_(HEALTH_MOD_UUID) == null) {
                    // With MULTIPLY_BASE the amount is multiplied by the base value and added, so
                    // a base of 20 and scale 0.8 give 20 * -0.2 = -4, a total of 16 when no other
                    // modifiers apply.
                    healthAttr.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                            HEALTH_MOD_UUID,
                            "NaturalSizes_Health",
                            modifierValue, // Toplam boyuta göre orantılı
                            net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE
                    ));
                }
            }

            // Damage Modifier
            if (NaturalSizesConfig.SHOULD_SCALE_DAMAGE.get() && entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_) != null) {
                // Same pattern as health, with its own UUID, so the two modifiers never collide.
                var dmgAttr = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
                if (dmgAttr.m_22111_(DAMAGE_MOD_UUID) == null) {
                    dmgAttr.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                            DAMAGE_MOD_UUID,
                            "NaturalSizes_Damage",
                            modifierValue, // Toplam boyuta göre orantılı
                            net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE
                    ));
                }
            }

            // Mevcut canı güncelle (Maxe göre)
            entity.m_21153_(entity.m_21233_());

            // Zorla Güncelleme (Hitbox'u yenilemek için)
            entity.m_6210_();
        }
    }

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        // Only runs where the entity's level reports m_5776_ as false, which also makes the
        // ServerPlayer cast below hold.
        if (event.getTarget() instanceof LivingEntity entity && !entity.m_9236_().m_5776_()) {
            CompoundTag data = entity.getPersistentData();
            // Tests the value key, not the flag, since the value is what gets sent.
            if (data.m_128441_("naturalsizes_scale_value")) {
                float scale = data.m_128457_("naturalsizes_scale_value");
                ServerPlayer player = (ServerPlayer) event.getEntity();
                PacketHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new ScaleSyncPacket(entity.m_19879_(), scale));
            }
        }
    }
}
