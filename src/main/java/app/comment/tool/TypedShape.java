package app.comment.tool;

import com.velvera.collabpdf.comment.ProxyComment;

/**
 * A shape whose comment type is fixed when it is made and which draws no preview of its own; the
 * comment engine draws its temp comment.
 */
public final class TypedShape extends AnnotationShape {
    public final int type;

    public TypedShape(int page, ProxyComment comment, int type) {
        super(page, comment);
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }
}
