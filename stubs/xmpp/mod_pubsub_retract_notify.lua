-- Stands in for the chat service's retract notifications. Smack 3.x LeafNode.deleteItem() sends
-- <retract/> without notify='true'; prosody then sends no delete event. Force notification for every
-- retract on this service.
local function force(event)
	local pubsub = event.stanza.tags[1];
	local retract = pubsub and pubsub:get_child("retract");
	if retract and not retract.attr.notify then retract.attr.notify = "true"; end
end
module:hook("iq/host/http://jabber.org/protocol/pubsub:pubsub", force, 100);
