/*
 * A table-of-contents tree node whose only state is its list of child nodes. The shorter
 * constructors chain down to the four-argument one and supply a fresh ArrayList, so nodes built
 * without an explicit list can always accept children.
 */
package com.gallelio.entity;

import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Resource;

public class NewTocReference {
    private static final long serialVersionUID = 5787958246077042456L;
    private List<NewTocReference> children;

    public NewTocReference() {
        this((String)null, (Resource)null, (String)null);
    }

    public NewTocReference(String title, Resource resource) {
        this(title, resource, (String)null);
    }

    public NewTocReference(String title, Resource resource, String fragmentId) {
        // Each node gets its own new mutable list, so siblings never share children.
        this(title, resource, fragmentId, new ArrayList());
    }

    public NewTocReference(String title, Resource resource,
                           String fragmentId, List<NewTocReference> children) {
        // The given list is stored, not copied; a null list makes addChildSection throw
        // NullPointerException.
        this.children = children;
    }

    /**
     * The children of this TOCReference
     *
     * @return The children of this TOCReference
     */
    public List<NewTocReference> getChildren() {
        return children;
    }
    /**
     * Appends the child and returns that same child, so a caller can keep building below it.
     */
    public NewTocReference addChildSection(NewTocReference resource) {
        children.add(resource);
        return resource;
    }

    /**
     * Replaces the list wholesale; later addChildSection calls write into this list, which must be
     * mutable or add throws UnsupportedOperationException.
     */
    public void setChildren(List<NewTocReference> children) {
        this.children = children;
    }
}
