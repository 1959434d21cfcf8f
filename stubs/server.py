#!/usr/bin/env python3
"""Stand-in for the app's backend, the PHP endpoints that ApiService names: Python's standard
library only, all data kept in memory, listening on localhost:8080. dbname is ignored."""
import json
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl, urlparse

CATEGORIES = [dict(category_id=1, category_name="Movies"), dict(category_id=2, category_name="Songs")]
SUBCATEGORIES = [dict(category_id=11, category_name="Comedy"), dict(category_id=21, category_name="Devotional")]
# Oldest first: video_id, title, category, subcategory, HD, views.
VIDEOS = [dict(video_id=i, title=t, category_id=c, subcategory_id=s, hd=h, views=n) for i, t, c, s, h, n in [
    ("v1", "Comedy scenes", 1, 11, False, 120), ("v2", "Temple songs", 2, 21, True, 80),
    ("v3", "Morning bhajans", 2, 21, False, 510), ("v4", "New movie trailer", 1, 11, True, 45)]]
BY_ID = {v["video_id"]: v for v in VIDEOS}
ADS = [dict(ad_id=i, image_link=f"https://example.com/ad{i}.png", click_link=f"https://example.com/{i}") for i in "12"]
DEVICES, FAVOURITES, HISTORY, AD_FREE, SEEN, KEPT = {}, {}, {}, set(), {}, []


def page(videos, q):
    offset = int(q.get("offset", 0))
    return videos[offset:offset + 10]


def answer(path, q):
    uid, vid, newest = q.get("userid", q.get("uid")), q.get("videoid"), VIDEOS[::-1]
    favs, history = FAVOURITES.setdefault(uid, []), HISTORY.setdefault(uid, [])
    if path == "getUserId":
        return DEVICES.setdefault(q["deviceid"], str(len(DEVICES) + 1))
    if path == "getHomeVideos":
        return page(VIDEOS, q)
    if path == "getHomeVideosByCategoryId":
        return page([v for v in VIDEOS if v["category_id"] == int(q["categoryid"])], q)
    if path == "getHomeVideosBySubCategoryId":
        return page([v for v in VIDEOS if v["subcategory_id"] == int(q["subcategoryid"])], q)
    if path in ("getLatestVideos", "getNotificationVideos"):
        return page(newest, q)
    if path == "getTrendingVideos":
        return page(sorted(VIDEOS, key=lambda v: -v["views"]), q)
    if path == "getHDVideos":
        return page([v for v in VIDEOS if v["hd"]], q)
    if path == "getSearchVideos":
        return page([v for v in VIDEOS if q.get("keyword", "").lower() in v["title"].lower()], q)
    if path == "getNotificationVideo":
        return newest[0]
    if path == "getCategories":
        return CATEGORIES
    if path == "getCategories2":
        return SUBCATEGORIES
    if path == "getFavouriteVideos2":
        return [BY_ID[i] for i in favs]
    if path in ("addFavouriteVideo", "setFavouriteVideo") and vid in BY_ID and vid not in favs:
        favs.append(vid)
    elif path in ("removeFavouriteVideo", "setFavouriteVideo") and vid in favs:
        favs.remove(vid)
    if path == "setFavouriteVideo":
        return {"favourite": int(vid in favs)}
    if path == "insertUserVideo" and vid in BY_ID:
        history[:] = [vid] + [i for i in history if i != vid]
        BY_ID[vid]["views"] += 1
    if path == "getHistoryVideos2":
        return page([BY_ID[i] for i in history], q)
    if path == "removeHistoryVideo" and vid in history:
        history.remove(vid)
    if path == "getSuggestedVideos2":
        return {"favourite": int(vid in favs), "videos": [v for v in VIDEOS
                if v["category_id"] == int(q["categoryid"]) and v["video_id"] != vid]}
    if path in ("saveReview", "updateVideoError"):
        KEPT.append((path, q))
    if path == "aboutus":
        return "Kannada videos: movies, songs and more, free to watch."
    if path == "updateOnServerThatUserMadeAdFree":
        AD_FREE.add(uid)
    if path == "getSettings":
        return dict(exit_image_link="https://example.com/exit.png", exit_image_click_link="https://example.com/",
                    youtube_api_key="stub-key", local_ad_click_link="https://example.com/local", local_ad_img_type="app",
                    local_ad_img_link="https://example.com/local.png", local_ad_frequency=4, ads_visibility=int(uid not in AD_FREE))
    if path == "getAdsForVideoApp":
        return min(ADS, key=lambda ad: SEEN.get((uid, ad["ad_id"]), 0))
    if path in ("updateAdsSeen", "updateBackAdsSeen"):
        SEEN[uid, q["adid"]] = SEEN.get((uid, q["adid"]), 0) + 1
    return "ok"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        body = answer(url.path.strip("/").removesuffix(".php"), dict(parse_qsl(url.query)))
        text = isinstance(body, str)
        self.send_response(200)
        self.send_header("Content-Type", "text/plain" if text else "application/json")
        self.end_headers()
        self.wfile.write((body if text else json.dumps(body)).encode())


if __name__ == "__main__":
    HTTPServer(("localhost", 8080), Handler).serve_forever()
