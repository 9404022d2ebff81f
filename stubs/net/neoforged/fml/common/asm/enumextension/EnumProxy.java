// Stand-in for NeoForge 21.1 (host): only what moar_tools calls.
package net.neoforged.fml.common.asm.enumextension;

import java.util.Arrays;
import java.util.List;

// The constructor arguments of an enum constant that a mod adds through META-INF/enumextensions.json.
// The loader creates the constant and binds it here.
public class EnumProxy<E extends Enum<E>> {
    private final Class<E> enumClass;
    private final List<Object> parameters;
    private E value;

    public EnumProxy(Class<E> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = Arrays.asList(parameters);
    }

    public List<Object> getParameters() {
        return parameters;
    }

    public E getValue() {
        if (value == null) {
            throw new IllegalStateException("No constant of " + enumClass.getName()
                    + " was made from this proxy; is it listed in META-INF/enumextensions.json?");
        }
        return value;
    }

    // Called by the loader with the new constant.
    public void bind(Object constant) {
        value = enumClass.cast(constant);
    }
}
