/* Stand-in for the maker's build module record (com.calbetra.build.jaxb.svn.SvnModule). */
package com.calbetra.build.jaxb.svn;

public class SvnModule {

    private final String name;
    private final String revision;

    public SvnModule(String name, String revision) {
        this.name = name;
        this.revision = revision;
    }

    @Override
    public String toString() {
        return name + " r" + revision;
    }
}
