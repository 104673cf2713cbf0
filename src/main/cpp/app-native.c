/* libapp-native: ui.home.HomeActivity loads this library and calls nothing in it; its plainest form is empty. */
