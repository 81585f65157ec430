// Stand-in for Tensura's SkillArgument: a command argument naming a registered skill by its id, suggested from
// the skills the source has learned.
package com.github.manasmods.tensura.command.argument;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads text up to the next space as a resource id and returns that registered skill, throwing on
 * a malformed or unknown id; suggestions offer the source entity's learned skill ids matching the
 * typed prefix.
 */
public class SkillArgument implements ArgumentType<ManasSkill> {
    public static SkillArgument skill() {
        return new SkillArgument();
    }

    public static ManasSkill getSkill(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ManasSkill.class);
    }

    /** The ids of the skills the source's entity has learned that start with the text typed. */
    public static SuggestionProvider<CommandSourceStack> getObtainedSkillSuggestions() {
        return (context, builder) -> {
            if (context.getSource().m_81373_() != null) {
                for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(context.getSource().m_81373_()).getLearnedSkills()) {
                    String id = instance.getSkillId().toString();
                    if (id.startsWith(builder.getRemaining())) builder.suggest(id);
                }
            }
            return builder.buildFuture();
        };
    }

    @Override
    public ManasSkill parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String text = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = ResourceLocation.m_135820_(text);
        if (id == null) throw new CommandSyntaxException("Invalid ID: " + text);
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(id);
        if (skill == null) throw new CommandSyntaxException("Skill " + id + " not found");
        return skill;
    }
}
