// Stand-in for trmysticism's UniqueSkills: the unique skills this mod reads, registered as plain skills.
package io.github.Memoires.trmysticism.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UniqueSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");

    public static final RegistryObject<Skill> CAPTIVATOR = skill("captivator");
    public static final RegistryObject<Skill> COMPULSOR = skill("compulsor");
    public static final RegistryObject<Skill> CRASHER = skill("crasher");
    public static final RegistryObject<Skill> DREAMER = skill("dreamer");
    public static final RegistryObject<Skill> GATEKEEPER = skill("gatekeeper");
    public static final RegistryObject<Skill> HIDDEN_RULER = skill("hidden_ruler");
    public static final RegistryObject<Skill> INVERSE = skill("inverse");
    public static final RegistryObject<Skill> MELANCHOLY = skill("melancholy");
    public static final RegistryObject<Skill> STAGNATOR = skill("stagnator");
    public static final RegistryObject<Skill> VAINGLORY = skill("vainglory");
    public static final RegistryObject<Skill> VICTORIOUS_HARBINGER = skill("victorious_harbinger");

    private static RegistryObject<Skill> skill(String name) {
        return REGISTRY.register(name, () -> new Skill(Skill.SkillType.UNIQUE));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
