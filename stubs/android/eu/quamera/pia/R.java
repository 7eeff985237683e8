// Stand-in for the card-payment SDK's R class (eu.quamera.pia.R), which no registry serves. The app uses
// these ids for its own views, so each one is the app's own id of the same name (the SearchView ones come
// from appcompat, merged into the app's table).
package eu.quamera.pia;

public final class R {
    public static final class id {
        public static final int content = no.jalderex.jalderex.R.id.content;
        public static final int line1 = no.jalderex.jalderex.R.id.line1;
        public static final int parent = no.jalderex.jalderex.R.id.parent;
        public static final int scrollView = no.jalderex.jalderex.R.id.scrollView;
        public static final int layout = no.jalderex.jalderex.R.id.layout;
        public static final int title = no.jalderex.jalderex.R.id.title;
        public static final int search_bar = androidx.appcompat.R.id.search_bar;
        public static final int search_button = androidx.appcompat.R.id.search_button;
    }
}
