package com.talnodex.lib.authority.data.entity;

import java.util.List;

/**
 * A group of modules with their enable states, as the server sends the module authority.
 */
public class ModuleAuthority {

    private List<Module> modules;

    public List<Module> getModules() {
        return modules;
    }
}
