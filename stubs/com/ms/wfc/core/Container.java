/*
 * Stand-in for WFC's component container: components created with it are disposed together.
 */
package com.ms.wfc.core;

import java.util.ArrayList;
import java.util.List;

public class Container {
    private final List<Component> components = new ArrayList<>();

    public void add(Component component) {
        components.add(component);
    }

    public void dispose() {
        for (Component c : components)
            c.dispose();
        components.clear();
    }
}
