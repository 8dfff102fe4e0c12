/*
 * Builds one line of consecutive widgets from a WrapLayout's displayedWidgets array, horizontal
 * when orientation is 0 and vertical otherwise, and wires their anchors into a chain. addWidget
 * accumulates sizes and picks the head, the widget largest across the line. getWidth and getHeight
 * report the line's extent. distributeMatchSize splits space among match-constraint widgets and
 * recomputes the totals. layoutChain connects each widget to its neighbours, to the line's
 * bounding anchors and to the head. offset and widgetCount select the array slice that the later
 * methods walk, and each index is also bounded by displayedWidgetsCount.
 */
package unnamed;

public final class WidgetChain {
    public final WrapLayout layout;
    /**
     * Head of the line: the widget with the largest cross-axis size (height when horizontal, width
     * when vertical). The comparison is strict, so among ties the earliest added widget wins.
     */
    public LayoutWidget firstWidget;
    public int maxSize;
    /**
     * Along the axis this sums sizes plus one gap per widget without visibility 8; across the axis
     * it equals maxSize.
     */
    public int totalWidth;
    public int totalHeight;
    /**
     * Index in parent.displayedWidgets of this line's first widget; addWidget never changes it.
     */
    public int offset;
    public int widgetCount;
    /**
     * Counts widgets whose axis dimension behaviour is 3; they add zero size until
     * distributeMatchSize measures them.
     */
    public int matchCount;
    /**
     * 0 lays widgets left to right; any other value stacks them top to bottom.
     */
    public int orientation;
    /**
     * Bounding anchors of the line; layoutChain ties the first widget, the last widget and the
     * head to them.
     */
    public WidgetAnchor leftAnchor, topAnchor, rightAnchor, bottomAnchor;
    public int paddingStart, paddingTop, paddingEnd, paddingBottom;
    public int sizeFlags;

    /**
     * Paddings start from the layout's own paddings; setup can later replace them and the anchors.
     */
    public WidgetChain(WrapLayout layout, int orientation, WidgetAnchor left, WidgetAnchor top, WidgetAnchor right, WidgetAnchor bottom, int sizeFlags) {
        this.layout = layout;
        this.firstWidget = null;
        this.maxSize = 0;
        this.totalWidth = 0;
        this.totalHeight = 0;
        this.offset = 0;
        this.widgetCount = 0;
        this.matchCount = 0;
        this.orientation = orientation;
        this.leftAnchor = left;
        this.topAnchor = top;
        this.rightAnchor = right;
        this.bottomAnchor = bottom;
        this.paddingStart = layout.paddingLeft;
        this.paddingTop = layout.paddingTop;
        this.paddingEnd = layout.paddingRight;
        this.paddingBottom = layout.paddingBottom;
        this.sizeFlags = sizeFlags;
    }

    /**
     * Records one widget's measurements only; layoutChain later reads the widgets from
     * parent.displayedWidgets through offset and widgetCount. Example, horizontal with gap 10:
     * widths 100, 80 (behaviour 3) and 50 give 110 + 10 + 60 = 180.
     */
    public final void addWidget(LayoutWidget widget) {
        WrapLayout parent = this.layout;
        if (this.orientation == 0) {
            int size = parent.getWidgetWidth(widget, this.sizeFlags);
            // Match-constraint widgets count toward matchCount and take no axis size yet, but
            // their gap is still added.
            if (widget.dimensionBehaviours[0] == 3) {
                this.matchCount++;
                size = 0;
            }
            // Each widget without visibility 8 adds one trailing gap, which getWidth later removes
            // once.
            this.totalWidth = size + (widget.visibility != 8 ? parent.horizontalGap : 0) + this.totalWidth;
            int height = parent.getWidgetHeight(widget, this.sizeFlags);
            if (this.firstWidget == null || this.maxSize < height) {
                this.firstWidget = widget;
                this.maxSize = height;
                this.totalHeight = height;
            }
        } else {
            int size = parent.getWidgetWidth(widget, this.sizeFlags);
            int height = parent.getWidgetHeight(widget, this.sizeFlags);
            if (widget.dimensionBehaviours[1] == 3) {
                this.matchCount++;
                height = 0;
            }
            // Vertical counterpart: heights sum with verticalGap, and the widest widget becomes
            // the head.
            this.totalHeight = height + (widget.visibility != 8 ? parent.verticalGap : 0) + this.totalHeight;
            if (this.firstWidget == null || this.maxSize < size) {
                this.firstWidget = widget;
                this.maxSize = size;
                this.totalWidth = size;
            }
        }
        this.widgetCount++;
    }

    /**
     * size greater than 0 adds the gap before the head and back-connects the owner of the leading
     * bounding anchor to the head. skipped also ties the head to the trailing bounding anchor and
     * enables the last-style override. reverse walks horizontal lines from the end and mirrors
     * their bias.
     */
    public final void layoutChain(int size, boolean reverse, boolean skipped) {
        int widgetCount = this.widgetCount;
        // Resets every widget in the slice first, so connections from an earlier call do not
        // remain.
        int i = 0;
        WrapLayout parent;
        LayoutWidget first, widget;
        while (true) {
            parent = this.layout;
            if (i >= widgetCount) {
                break;
            } else if (this.offset + i >= parent.displayedWidgetsCount) {
                break;
            } else {
                LayoutWidget child = parent.displayedWidgets[this.offset + i];
                if (child != null) child.resetAnchors();
                i++;
            }
        }
        if (widgetCount != 0) {
            // With no widgets or no head, only the reset above happens.
            if (this.firstWidget != null) {
                // singleChain holds for a skipped line with size 0; alignment 2 then ties widgets
                // to the bounding anchors instead of to the head.
                boolean singleChain = skipped && size == 0;
                int firstVisible = -1;
                int lastVisible = -1;
                // Positions in walk order (reversed when reverse) of the first and last widgets
                // with visibility 0; both stay -1 if none is visible.
                for (int k = 0; k < widgetCount; k++) {
                    int index = reverse ? (widgetCount - 1) - k : k;
                    if (this.offset + index >= parent.displayedWidgetsCount) break;
                    LayoutWidget candidate = parent.displayedWidgets[this.offset + index];
                    if (candidate != null && candidate.visibility == 0) {
                        if (firstVisible == -1) {
                            firstVisible = k;
                        }
                        lastVisible = k;
                    }
                }
                if (this.orientation == 0) {
                    // Horizontal line: the head's top is tied to topAnchor with paddingTop, plus
                    // verticalGap when size > 0, and its bottom to bottomAnchor when skipped.
                    LayoutWidget head = this.firstWidget;
                    head.verticalChainStyle = parent.verticalStyle;
                    WidgetAnchor left = head.bottom;
                    WidgetAnchor right = head.top;
                    int start = this.paddingTop;
                    if (size > 0) {
                        start += parent.verticalGap;
                    }
                    right.connect(this.topAnchor, start);
                    if (skipped) {
                        left.connect(this.bottomAnchor, this.paddingBottom);
                    }
                    if (size > 0) {
                        this.topAnchor.owner.bottom.connect(right, 0);
                    }
                    // With verticalAlign 3 and a head without a baseline, the reference becomes
                    // the first widget in walk order that has one, or else the head.
                    if (parent.verticalAlign == 3 && !head.hasBaseline) {
                        int j = 0;
                        while (true) {
                            if (j >= widgetCount) {
                                widget = head;
                                break;
                            }
                            int index = reverse ? (widgetCount - 1) - j : j;
                            if (this.offset + index >= parent.displayedWidgetsCount) {
                                widget = head;
                                break;
                            }
                            widget = parent.displayedWidgets[this.offset + index];
                            if (widget.hasBaseline) {
                                break;
                            }
                            j++;
                        }
                    } else {
                        widget = head;
                    }
                    first = null;
                    // Links each widget to the previous non-null one, which first holds.
                    for (int position = 0; position < widgetCount; position++) {
                        int index = reverse ? (widgetCount - 1) - position : position;
                        if (this.offset + index >= parent.displayedWidgetsCount) break;
                        LayoutWidget current = parent.displayedWidgets[this.offset + index];
                        if (current != null) {
                            WidgetAnchor currentBottom = current.bottom;
                            WidgetAnchor currentTop = current.top;
                            WidgetAnchor currentLeft = current.left;
                            // Walk position 0 is tied to leftAnchor and the last position to
                            // rightAnchor, so reverse swaps which widget touches each side.
                            if (position == 0) {
                                current.connect(current.left, this.leftAnchor, this.paddingStart);
                            }
                            // Style and bias go on storage index 0, and reverse mirrors the bias
                            // (0.2 becomes 0.8). offset 0 selects the first style when set (not
                            // -1); otherwise skipped selects the last style when set.
                            if (index == 0) {
                                int style = parent.horizontalStyle;
                                float f = reverse ? 1.0f - parent.horizontalBias : parent.horizontalBias;
                                if (this.offset == 0 && parent.firstHorizontalStyle != -1) {
                                    style = parent.firstHorizontalStyle;
                                    f = reverse ? 1.0f - parent.firstHorizontalBias : parent.firstHorizontalBias;
                                } else if (skipped && parent.lastHorizontalStyle != -1) {
                                    style = parent.lastHorizontalStyle;
                                    f = reverse ? 1.0f - parent.lastHorizontalBias : parent.lastHorizontalBias;
                                }
                                current.horizontalChainStyle = style;
                                current.horizontalBias = f;
                            }
                            if (position == widgetCount - 1) {
                                current.connect(current.right, this.rightAnchor, this.paddingEnd);
                            }
                            if (first != null) {
                                WidgetAnchor previousRight = first.right;
                                // Links both ways: current.left to the previous right with
                                // horizontalGap, and back again with 0.
                                currentLeft.connect(previousRight, parent.horizontalGap);
                                // The first visible widget's left gets goneMargin paddingStart, so
                                // the padding holds when the widgets before it are gone.
                                if (position == firstVisible) {
                                    int goneStart = this.paddingStart;
                                    if (currentLeft.isConnected()) {
                                        currentLeft.goneMargin = goneStart;
                                    }
                                }
                                previousRight.connect(currentLeft, 0);
                                // Here the previous widget is the last visible one; its right gets
                                // goneMargin paddingEnd.
                                if (position == lastVisible + 1) {
                                    int end = this.paddingEnd;
                                    if (previousRight.isConnected()) {
                                        previousRight.goneMargin = end;
                                    }
                                }
                            }
                            // Non-head widgets follow verticalAlign. 3 with baselines on both
                            // joins the baselines; 0 ties the top to the head; 1 ties the bottom.
                            // Any other value, including 3 without baselines, ties both sides, and
                            // under singleChain ties them to the bounding anchors.
                            if (current != head) {
                                int chainStyle = parent.verticalAlign;
                                if (chainStyle == 3 && widget.hasBaseline && current != widget && current.hasBaseline) {
                                    current.baseline.connect(widget.baseline, 0);
                                } else if (chainStyle != 0) {
                                    if (chainStyle != 1) {
                                        if (singleChain) {
                                            currentTop.connect(this.topAnchor, this.paddingTop);
                                            currentBottom.connect(this.bottomAnchor, this.paddingBottom);
                                        } else {
                                            currentTop.connect(right, 0);
                                            currentBottom.connect(left, 0);
                                        }
                                    } else {
                                        currentBottom.connect(left, 0);
                                    }
                                } else {
                                    currentTop.connect(right, 0);
                                }
                            }
                            first = current;
                        }
                    }
                    return;
                }
                // Vertical line: the head is tied with paddingStart (plus horizontalGap when size
                // > 0) to leftAnchor, or to rightAnchor when reverse. When skipped, the opposite
                // side is tied with paddingEnd.
                LayoutWidget head = this.firstWidget;
                head.horizontalChainStyle = parent.horizontalStyle;
                WidgetAnchor top = head.left;
                WidgetAnchor bottom = head.right;
                int start = this.paddingStart;
                if (size > 0) {
                    start += parent.horizontalGap;
                }
                if (reverse) {
                    bottom.connect(this.rightAnchor, start);
                    if (skipped) {
                        top.connect(this.leftAnchor, this.paddingEnd);
                    }
                    if (size > 0) {
                        this.rightAnchor.owner.left.connect(bottom, 0);
                    }
                } else {
                    top.connect(this.leftAnchor, start);
                    if (skipped) {
                        bottom.connect(this.rightAnchor, this.paddingEnd);
                    }
                    if (size > 0) {
                        this.leftAnchor.owner.right.connect(top, 0);
                    }
                }
                first = null;
                // Vertical lines always walk in storage order; reverse only changes the horizontal
                // alignment below.
                for (int position = 0; position < widgetCount; position++) {
                    if (this.offset + position >= parent.displayedWidgetsCount) break;
                    LayoutWidget current = parent.displayedWidgets[this.offset + position];
                    if (current != null) {
                        WidgetAnchor currentTop = current.top;
                        WidgetAnchor currentRight = current.right;
                        WidgetAnchor currentLeft = current.left;
                        // The first widget is tied to topAnchor and carries the vertical style and
                        // bias unmirrored, with the same first-over-last override.
                        if (position == 0) {
                            current.connect(currentTop, this.topAnchor, this.paddingTop);
                            int style = parent.verticalStyle;
                            float bias = parent.verticalBias;
                            if (this.offset == 0 && parent.firstVerticalStyle != -1) {
                                style = parent.firstVerticalStyle;
                                bias = parent.firstVerticalBias;
                            } else if (skipped && parent.lastVerticalStyle != -1) {
                                style = parent.lastVerticalStyle;
                                bias = parent.lastVerticalBias;
                            }
                            current.verticalChainStyle = style;
                            current.verticalBias = bias;
                        }
                        if (position == widgetCount - 1) {
                            current.connect(current.bottom, this.bottomAnchor, this.paddingBottom);
                        }
                        if (first != null) {
                            WidgetAnchor previousBottom = first.bottom;
                            // Same two-way linking and goneMargin handling as the horizontal case,
                            // using verticalGap, paddingTop and paddingBottom.
                            currentTop.connect(previousBottom, parent.verticalGap);
                            if (position == firstVisible) {
                                int goneStart = this.paddingTop;
                                if (currentTop.isConnected()) {
                                    currentTop.goneMargin = goneStart;
                                }
                            }
                            previousBottom.connect(currentTop, 0);
                            if (position == lastVisible + 1) {
                                int goneEnd = this.paddingBottom;
                                if (previousBottom.isConnected()) {
                                    previousBottom.goneMargin = goneEnd;
                                }
                            }
                        }
                        if (current != head) {
                            // horizontalAlign for non-head widgets: with reverse, 0 ties the right
                            // side to the head and 1 the left; otherwise 0 ties left and 1 right.
                            // 2 ties both, to the bounding anchors only under singleChain without
                            // reverse. Other values add no horizontal link.
                            if (reverse) {
                                int chainStyle = parent.horizontalAlign;
                                if (chainStyle != 0) {
                                    if (chainStyle != 1) {
                                        if (chainStyle == 2) {
                                            currentLeft.connect(top, 0);
                                            currentRight.connect(bottom, 0);
                                        }
                                    } else {
                                        currentLeft.connect(top, 0);
                                    }
                                } else {
                                    currentRight.connect(bottom, 0);
                                }
                            } else {
                                int chainStyle = parent.horizontalAlign;
                                if (chainStyle != 0) {
                                    if (chainStyle != 1) {
                                        if (chainStyle == 2) {
                                            if (singleChain) {
                                                currentLeft.connect(this.leftAnchor, this.paddingStart);
                                                currentRight.connect(this.rightAnchor, this.paddingEnd);
                                            } else {
                                                currentLeft.connect(top, 0);
                                                currentRight.connect(bottom, 0);
                                            }
                                        }
                                    } else {
                                        currentRight.connect(bottom, 0);
                                    }
                                } else {
                                    currentLeft.connect(top, 0);
                                }
                            }
                        }
                        first = current;
                    }
                }
            }
        }
    }

    /**
     * Drops the one trailing gap addWidget added: three visible 100-wide widgets with gap 10 total
     * 330 and report 320.
     */
    public final int getWidth() {
        return this.orientation == 0 ? this.totalWidth - this.layout.horizontalGap : this.totalWidth;
    }

    /**
     * Vertical counterpart of getWidth, removing one verticalGap from the stacked heights.
     */
    public final int getHeight() {
        return this.orientation == 1 ? this.totalHeight - this.layout.verticalGap : this.totalHeight;
    }

    /**
     * Gives each match-constraint widget an equal share of size along the axis, then rebuilds the
     * totals and the head from the new measurements. With matchCount 0 nothing changes.
     */
    public final void distributeMatchSize(int size) {
        int matchCount = this.matchCount;
        if (matchCount != 0) {
            int widgetCount = this.widgetCount;
            // Integer share: size 301 over 2 match widgets gives 150 each, and the remainder is
            // dropped.
            int total = size / matchCount;
            int i = 0;
            WrapLayout parent;
            while (true) {
                parent = this.layout;
                if (i >= widgetCount) {
                    break;
                } else if (this.offset + i >= parent.displayedWidgetsCount) {
                    break;
                } else {
                    LayoutWidget child = parent.displayedWidgets[this.offset + i];
                    if (this.orientation == 0) {
                        if (child != null) {
                            int[] behaviours = child.dimensionBehaviours;
                            if (behaviours[0] == 3) {
                                // Only widgets with matchDefaultWidth 0 are measured, with
                                // behaviour 1 and the share along the axis; the other dimension is
                                // kept.
                                if (child.matchDefaultWidth == 0) {
                                    parent.measureWidget(1, total, behaviours[1], child.getHeight(), child);
                                }
                            }
                        }
                    } else if (child != null) {
                        int[] behaviours = child.dimensionBehaviours;
                        if (behaviours[1] == 3) {
                            if (child.matchDefaultHeight == 0) {
                                parent.measureWidget(behaviours[0], child.getWidth(), 1, total, child);
                            }
                        }
                    }
                    i++;
                }
            }
            // Totals are rebuilt as in addWidget, but horizontal widths come from
            // child.getWidth(), so the new measurements count. The loop returns early at the end
            // of displayedWidgets.
            this.totalWidth = 0;
            this.totalHeight = 0;
            this.firstWidget = null;
            this.maxSize = 0;
            for (int k = 0; k < widgetCount; k++) {
                if (this.offset + k >= parent.displayedWidgetsCount) {
                    return;
                }
                LayoutWidget child = parent.displayedWidgets[this.offset + k];
                if (this.orientation == 0) {
                    int width = child.getWidth();
                    int gap = this.layout.horizontalGap;
                    if (child.visibility == 8) {
                        gap = 0;
                    }
                    this.totalWidth = width + gap + this.totalWidth;
                    int height = parent.getWidgetHeight(child, this.sizeFlags);
                    if (this.firstWidget == null || this.maxSize < height) {
                        this.firstWidget = child;
                        this.maxSize = height;
                        this.totalHeight = height;
                    }
                } else {
                    int width = parent.getWidgetWidth(child, this.sizeFlags);
                    int height = parent.getWidgetHeight(child, this.sizeFlags);
                    int gap = this.layout.verticalGap;
                    if (child.visibility == 8) {
                        gap = 0;
                    }
                    this.totalHeight = height + gap + this.totalHeight;
                    if (this.firstWidget == null || this.maxSize < width) {
                        this.firstWidget = child;
                        this.maxSize = width;
                        this.totalWidth = width;
                    }
                }
            }
        }
    }

    /**
     * Replaces only orientation, anchors, paddings and sizeFlags; the totals, head, offset,
     * widgetCount and matchCount are kept.
     */
    public final void setup(int orientation, WidgetAnchor left, WidgetAnchor top, WidgetAnchor right, WidgetAnchor bottom, int paddingStart, int paddingTop, int paddingEnd, int paddingBottom, int sizeFlags) {
        this.orientation = orientation;
        this.leftAnchor = left;
        this.topAnchor = top;
        this.rightAnchor = right;
        this.bottomAnchor = bottom;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.sizeFlags = sizeFlags;
    }
}
