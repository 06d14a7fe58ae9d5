-- Stands in for the chat service's message handling that a stock server lacks. Loaded on the user
-- host and on the rooms component. For every chat message with a body (1:1 and room):
--  * a fresh stanza id; the sender's id is kept in the "oid" packet property, the sender's bare JID
--    goes in "ofrom", edits (a "replaceId" property) get "edited", and the server's time goes in
--    <timestamp xmlns="orgspan:timestamp">, the report also giving it to the microsecond ("at");
--  * a 1:1 message is echoed, unchanged, to the sending session;
--  * the orgspan:activeChats items of sender and recipients (or the room's occupants) get a fresh
--    "last", and a recipient's item is made when a chat starts;
--  * the message (and each room join) is reported to the platform stand-in (orgspan_report_url),
--    which keeps the history and the rooms' participants;
--  * a user who is connected but has sent no presence yet still gets chat messages and pubsub
--    events; one who is not connected finds the message in the history (no error bounces back).
local st = require "util.stanza";
local jid_bare, jid_split = require "util.jid".bare, require "util.jid".split;
local new_id = require "util.id".medium;
local now = require "util.time".now;
local json = require "util.json";
local http = require "net.http";

local xmlns_properties = "http://www.jivesoftware.com/xmlns/xmpp/properties";
local xmlns_pubsub = "http://jabber.org/protocol/pubsub";
local parent = module:get_option_string("orgspan_parent_host", (module.host:gsub("^conference%.", "")));
local report_url = module:get_option_string("orgspan_report_url");

local function stamp_time(t)
	t = t or now();
	return os.date("!%Y-%m-%dT%H:%M:%S", math.floor(t)) .. string.format(".%03dZ", math.floor((t % 1) * 1000));
end

local function property(props, name)
	for prop in props:childtags("property") do
		if prop:get_child_text("name") == name then return prop:get_child_text("value"); end
	end
end

local function set_property(props, name, value, kind)
	props:maptags(function (prop)
		if prop.name == "property" and prop:get_child_text("name") == name then return nil; end
		return prop;
	end);
	props:tag("property"):text_tag("name", name):tag("value", { type = kind or "string" }):text(value):up():up();
end

-- Gives the message its server id, properties and time; answers what the report needs.
local function stamp(stanza, sender)
	local props = stanza:get_child("properties", xmlns_properties);
	if not props then
		props = st.stanza("properties", { xmlns = xmlns_properties });
		stanza:add_direct_child(props);
	end
	local oid = property(props, "oid") or stanza.attr.id;
	if oid then set_property(props, "oid", oid); end
	set_property(props, "ofrom", sender);
	local replace = property(props, "replaceId");
	if replace then set_property(props, "edited", "true", "boolean"); end
	local at = now();
	local time = stamp_time(at);
	stanza:remove_children("timestamp", "orgspan:timestamp");
	stanza:tag("timestamp", { xmlns = "orgspan:timestamp" }):text(time):up();
	stanza.attr.id = new_id();
	return { id = stanza.attr.id, oid = oid, from = sender, body = stanza:get_child_text("body"),
		stamp = time, at = math.floor(at * 1000000), replace = replace };
end

local function report(data)
	if not report_url then return; end
	http.request(report_url, { method = "POST", body = json.encode(data),
		headers = { ["Content-Type"] = "application/json" } }, function (_, code)
		if code ~= 204 and code ~= 200 then module:log("warn", "report of %s answered %s", data.id, tostring(code)); end
	end);
end

-- Refreshes (or makes) the item for a chat in a user's own orgspan:activeChats node.
local function touch(user_jid, chat, kind, subject, create)
	local username, host = jid_split(user_jid);
	local pep = prosody.hosts[parent] and prosody.hosts[parent].modules.pep;
	if host ~= parent or not username or not pep then return; end
	local service = pep.get_pep_service(username);
	local node = "orgspan:activeChats";
	if not service.nodes[node] then
		if not create then return; end
		service:create(node, true, { access_model = "whitelist"; persist_items = true; max_items = 256; });
	end
	local ok, items = service:get_items(node, true, chat);
	local old = ok and items[chat] and items[chat]:get_child("chat", "orgspan:activeChats");
	if not old and not create then return; end
	local attr = { xmlns = "orgspan:activeChats", type = old and old.attr.type or kind, last = stamp_time(),
		subject = old and old.attr.subject or subject };
	local item = st.stanza("item", { xmlns = xmlns_pubsub, id = chat }):tag("chat", attr):up();
	service:publish(node, true, chat, item);
end

-- One-to-one messages sent by a local user.
local function outgoing(event)
	local origin, stanza = event.origin, event.stanza;
	if stanza.attr.type ~= "chat" or not stanza:get_child("body") or origin.type ~= "c2s" then return; end
	local sender, peer = jid_bare(stanza.attr.from or origin.full_jid), jid_bare(stanza.attr.to);
	if not peer or peer == sender then return; end
	local data = stamp(stanza, sender);
	origin.send(st.clone(stanza));
	touch(sender, peer, "person", nil, true);
	touch(peer, sender, "person", nil, true);
	data.to, data.type = peer, "chat";
	report(data);
end
module:hook("pre-message/bare", outgoing, 10);
module:hook("pre-message/full", outgoing, 10);

-- Room messages, on the rooms component, after the room has checked the sender may speak.
module:hook("muc-occupant-groupchat", function (event)
	local stanza, room = event.stanza, event.room;
	if not stanza:get_child("body") then return; end
	local sender = jid_bare(event.from);
	local data = stamp(stanza, sender);
	local occupants = {};
	local _, subject = room:get_subject();
	for _, occupant in room:each_occupant() do
		occupants[#occupants + 1] = occupant.bare_jid;
		touch(occupant.bare_jid, room.jid, "room", subject, true);
	end
	data.to, data.type, data.occupants = room.jid, "groupchat", occupants;
	report(data);
end, 1);

-- Room joins are reported too: the platform answers who takes part in a room.
module:hook("muc-occupant-joined", function (event)
	report({ event = "join", from = event.occupant.bare_jid, to = event.room.jid, type = "groupchat" });
end);

-- Messages for a user none of whose sessions has sent presence (the client sends its own a few
-- seconds after login) go to every connected session.
local function to_all_sessions(bare, stanza)
	local user = prosody.bare_sessions[bare];
	if not user then return false; end
	for _, session in pairs(user.sessions) do
		if session.presence then return false; end
	end
	for _, session in pairs(user.sessions) do session.send(stanza); end
	return true;
end

module:hook("message/offline/handle", function (event)
	local stanza = event.stanza;
	to_all_sessions(jid_bare(stanza.attr.to), stanza);
	return true;
end);

module:hook("message/bare", function (event)
	local stanza = event.stanza;
	if stanza.attr.type == "headline" and stanza.attr.to then
		return to_all_sessions(stanza.attr.to, stanza) or nil;
	end
end, 1);
