// Stand-in for trmysticism's UltimateSkills: the ultimate skills this mod reads, registered as plain skills.
package io.github.Memoires.trmysticism.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class UltimateSkills {
    private static final DeferredRegister<ManasSkill> REGISTRY = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "trmysticism");

    public static final RegistryObject<Skill> ADEPHAGA = skill("adephaga");
    public static final RegistryObject<Skill> AMATERASU = skill("amaterasu");
    public static final RegistryObject<Skill> AME_NO_UZUME = skill("ame_no_uzume");
    public static final RegistryObject<Skill> ANTAEUS = skill("antaeus");
    public static final RegistryObject<Skill> ANTEVORTA = skill("antevorta");
    public static final RegistryObject<Skill> ANTITHESIS = skill("antithesis");
    public static final RegistryObject<Skill> APOLLO = skill("apollo");
    public static final RegistryObject<Skill> ASMODEUS = skill("asmodeus");
    public static final RegistryObject<Skill> BEELZEBUB = skill("beelzebub");
    public static final RegistryObject<Skill> BELPHEGOR = skill("belphegor");
    public static final RegistryObject<Skill> BUSHYASTA = skill("bushyasta");
    public static final RegistryObject<Skill> DIONYSUS = skill("dionysus");
    public static final RegistryObject<Skill> GALILEO = skill("galileo");
    public static final RegistryObject<Skill> GILGAMESH = skill("gilgamesh");
    public static final RegistryObject<Skill> HADES = skill("hades");
    public static final RegistryObject<Skill> HERACLES = skill("heracles");
    public static final RegistryObject<Skill> IGNIS = skill("ignis");
    public static final RegistryObject<Skill> INVICTUS = skill("invictus");
    public static final RegistryObject<Skill> LAVERNA = skill("laverna");
    public static final RegistryObject<Skill> MEPHISTO = skill("mephisto");
    public static final RegistryObject<Skill> OIZYS = skill("oizys");
    public static final RegistryObject<Skill> PERNIDA = skill("pernida");
    public static final RegistryObject<Skill> SANDALPHON = skill("sandalphon");
    public static final RegistryObject<Skill> SARIEL = skill("sariel");
    public static final RegistryObject<Skill> SATANAEL = skill("satanael");
    public static final RegistryObject<Skill> SEPHIROT = skill("sephirot");
    public static final RegistryObject<Skill> SUSANOO = skill("susanoo");
    public static final RegistryObject<Skill> TAKEMIKAZUCHI = skill("takemikazuchi");
    public static final RegistryObject<Skill> TSUKUYOMI = skill("tsukuyomi");
    public static final RegistryObject<Skill> URIEL = skill("uriel");
    public static final RegistryObject<Skill> VICIEL = skill("viciel");
    public static final RegistryObject<Skill> XEZBETH = skill("xezbeth");

    private static RegistryObject<Skill> skill(String name) {
        return REGISTRY.register(name, () -> new Skill(Skill.SkillType.ULTIMATE));
    }

    public static void register(IEventBus modBus) {
        REGISTRY.register(modBus);
    }
}
