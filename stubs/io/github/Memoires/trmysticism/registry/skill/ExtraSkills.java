// Stand-in for trmysticism's ExtraSkills: the extra skills this mod reads, registered as plain skills.
package io.github.Memoires.trmysticism.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");

    public static final RegistryObject<Skill> ICE_DOMINATION = skill("ice_domination");
    public static final RegistryObject<Skill> LIGHT_DOMINATION = skill("light_domination");
    public static final RegistryObject<Skill> MANA_MANIPULATION = skill("mana_manipulation");

    private static RegistryObject<Skill> skill(String name) {
        return REGISTRY.register(name, () -> new Skill(Skill.SkillType.EXTRA));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
