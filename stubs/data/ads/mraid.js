// Stand-in for the ad SDK's MRAID script: the creative's API, sending its calls to the SDK as iab:// navigations
// and its answers as jsresult:NAME:VALUE resource loads, and taking the SDK's state, size and error notices.
window.mraid = (function () {
  var state = "loading", viewable = false, placement = "inline", listeners = {};
  var expandProperties = { width: -1, height: -1, useCustomClose: false };
  function call(url) { window.location.href = url; }
  function answer(name, value) { new Image().src = "jsresult:" + name + ":" + value; }
  function fire(name, args) { (listeners[name] || []).slice().forEach(function (l) { l.apply(null, args); }); }
  return {
    getVersion: function () { return "2.0"; },
    getState: function () { return state; },
    isViewable: function () { return viewable; },
    getPlacementType: function () { return placement; },
    addEventListener: function (name, l) { (listeners[name] = listeners[name] || []).push(l); },
    removeEventListener: function (name, l) { listeners[name] = (listeners[name] || []).filter(function (x) { return x !== l; }); },
    open: function (url) { call("iab://open?url=" + url); },
    close: function () { call("iab://close"); },
    expand: function (url) { call(url ? "iab://expand?url=" + encodeURIComponent(url) + "&two_part_custom_close=" + expandProperties.useCustomClose : "iab://expand"); },
    resize: function (p) { call("iab://resize?params=" + encodeURIComponent(JSON.stringify(p))); },
    playVideo: function (url) { call("iab://playVideo?url=" + url); },
    storePicture: function (url) { call("iab://storePicture?url=" + url); },
    createCalendarEvent: function (e) { call("iab://createCalendarEvent?params=" + encodeURIComponent(JSON.stringify(e))); },
    useCustomClose: function (c) { expandProperties.useCustomClose = !!c; },
    getExpandProperties: function () { return expandProperties; },
    setExpandProperties: function (p) { for (var k in p) { expandProperties[k] = p[k]; } },
    setOrientationProperties: function (p) { answer("orientationProperties", !!p.allowOrientationChange + "," + (p.forceOrientation || "none")); },
    getSDKExpandProperties: function () { answer("expandProperties", expandProperties.height + "," + expandProperties.width + "," + expandProperties.useCustomClose); },
    setState: function (s) { if (s !== state) { state = s; fire("stateChange", [s]); } },
    setPlacementType: function (p) { placement = p; },
    setViewable: function (v) { v = (v === true || v === "true"); if (v !== viewable) { viewable = v; fire("viewableChange", [v]); } },
    _postSizeChange: function (w, h) { fire("sizeChange", [w, h]); },
    _postError: function (message, action) { fire("error", [message, action]); },
    _fireEvent: function (name, arg) { fire(name, arg === undefined ? [] : [arg]); }
  };
})();
