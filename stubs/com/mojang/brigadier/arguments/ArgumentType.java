// Stand-in for Brigadier's ArgumentType: reads an argument's value from a command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;

public interface ArgumentType<T> {
    /**
     * Brigadier's parse throws CommandSyntaxException; this one declares none.
     */
    T parse(StringReader reader);
}
